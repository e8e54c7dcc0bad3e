/*
 * One list row for a news item: it inflates its layout into itself and keeps the title, content
 * and image views. setNoticias may be called again on a recycled row; it overwrites both texts and
 * starts a new image load into the same ImageView. The placeholder is shown while loading, on
 * failure and on cancel.
 */
package com.gartator.pamplonacascoviejo.noticia;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class NoticiasView extends LinearLayout {

	private TextView txtTitulo;
	private TextView txtContenido;
	private ImageView imagenNoticia;

	public NoticiasView(Context context) {
		super(context);

		// With this as the root, the inflated views become children of the row, so the lookups
		// below find them.
		inflate(context, R.layout.lista_noticias_ficha, this);
		
		txtTitulo = (TextView) findViewById(R.id.txtnoticias);
		txtContenido = (TextView) findViewById(R.id.txtcontenido);
		imagenNoticia = (ImageView) findViewById(R.id.imagenNoticia);
		
	}

	public void setNoticias(Noticia noticias) {
		txtTitulo.setText(noticias.getTitulo());
		String cont = noticias.getContenido();
		txtContenido.setText(cont);
		 // Starting a new load for the same ImageView replaces any load still pending from the
		 // row's previous item.
		 ImageLoader.getInstance().displayImage(noticias.getImagen(), imagenNoticia, new ImageLoadingListener(){
	            @Override
	            public void onLoadingStarted(String imageUri, View view) {
	            	((ImageView) view.findViewById(R.id.imagenNoticia)).setImageResource(R.drawable.enproceso);
	            }
	            @Override
	            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	            	((ImageView) view.findViewById(R.id.imagenNoticia)).setImageResource(R.drawable.enproceso);
	            }
	            @Override
	            public void onLoadingComplete(String imageUri, View view,
	                    Bitmap loadedImage) {

	            }
	            @Override
	            public void onLoadingCancelled(String imageUri, View view) {
	            	 ((ImageView) view.findViewById(R.id.imagenNoticia)).setImageResource(R.drawable.enproceso);
	               
	            }
	        });			
	}

}
