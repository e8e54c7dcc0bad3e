package com.gartator.pamplonacascoviejo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Gallery adapter for the photos of one Comercio, picked by its index in the application's shared
 * list of comercios.
 */
public class AdapatadorImagenesDetalle extends BaseAdapter {

	private Context contexto;
	private int position;
	int mGalleryItemBackground;
	ImageView imageView; 

	
	public AdapatadorImagenesDetalle(Context c, int pos){
		this.contexto = c;
		this.position = pos;
		// Fondo de cada elemento de la galeria, tomado del estilo HelloGallery
		TypedArray a = contexto.obtainStyledAttributes(R.styleable.HelloGallery);
		// Resource id of the style's galleryItemBackground, or 0 when it is absent, in which case
		// setBackgroundResource sets no background.
		mGalleryItemBackground = a.getResourceId(R.styleable.HelloGallery_android_galleryItemBackground, 0);
		a.recycle();
	}
	
	
	@Override
	public int getCount() {
		// Read from the shared list on every call, so the count follows any change to that
		// comercio's photos.
		return ((MyApplication) contexto.getApplicationContext()).getListaComercios().get(position).getFotos().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int positionView, View convertView, ViewGroup parent) {
		// A new ImageView is built on each call; convertView is not reused.
		imageView = new ImageView(contexto);
		ImageLoader.getInstance().displayImage(((MyApplication) contexto.getApplicationContext()).getListaComercios().get(position).getFotos().get(positionView), imageView, new ImageLoadingListener() {
			
			@Override
            public void onLoadingStarted(String imageUri, View view) {
				// The placeholder shows while loading and again on failure or cancel; on success
				// the loader sets the bitmap itself. Each callback gets its own cell as view.
				((ImageView) view).setImageResource(R.drawable.enproceso) ;
            }
 
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				((ImageView) view).setImageResource(R.drawable.enproceso) ;
            }
 
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
 
            }
 
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
				((ImageView) view).setImageResource(R.drawable.enproceso) ;
            }
        });
		imageView.setBackgroundResource(mGalleryItemBackground);

		return imageView;
	}
	
//	Descargar una imagen desde una URL
	public Drawable ImageOperations(String imageurl) {
		// Stays null when the URL is malformed or the download fails.
		Drawable drawable = null;
		try {
			URL url = new URL(imageurl);
			InputStream is = (InputStream) url.getContent();
			drawable = Drawable.createFromStream(is, "src");
			is.close();
		} catch (MalformedURLException e) {
		} catch (IOException e) {

		}
		return drawable;
	}

}
