/*
 * Shows one news item from the application's loaded list: its image, its title in a bundled font,
 * and its content. Nothing is bound unless CheckState reports the app both stable and online. The
 * item is chosen by the "pos" extra, and onStart reports the shown title to Google Analytics as
 * the screen name.
 */
package com.gartator.pamplonacascoviejo.noticia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.CheckState;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.UnsupportedEncodingException;

@SuppressLint("ShowToast")
public class DetalleNoticia extends Activity {

	/**
	 * Index into the application's news list, defaulting to 0 (the first item) when no extras
	 * arrive.
	 */
	private int position;
	private TextView txtTitle;
	private TextView txtContenido;
	private Typeface typeLifeSavers;
	Tracker easyTracker;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);  	
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_detalle_noticia);
		 CheckState check = new CheckState(this);
			boolean VariablesGlobales = check.appIsStable();
			boolean internet = check.appHasInternet();
			if (VariablesGlobales && internet) { 		
				Bundle reicieveParams = this.getIntent().getExtras();
				if(reicieveParams !=null) {
					position = reicieveParams.getInt("pos");
				}
				ImageView imagen = (ImageView) findViewById(R.id.imagenNoticia);
				// The placeholder drawable is shown while the image loads and again if loading
				// fails. The view passed to each callback is this ImageView, and findViewById on a
				// view returns the view itself when its id matches.
				ImageLoader.getInstance().displayImage(((MyApplication) getApplicationContext()).getListaNoticias().get(position).getImagen(), imagen, new ImageLoadingListener(){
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

		            }
		        });	
				txtTitle = (TextView)findViewById(R.id.txtTitulo);
	    		try {
	    			// This encodes with the platform default charset and decodes as UTF-8; where
	    			// the default is UTF-8, as on Android, the text comes back unchanged.
	    			txtTitle.setText(new String(((MyApplication) getApplicationContext()).getListaNoticias().get(position).getTitulo().getBytes(),"UTF-8"));
	    		} catch (UnsupportedEncodingException e) {
	    			e.printStackTrace();
	    		}
	    		// createFromAsset throws a RuntimeException if the font file is missing from
	    		// assets.
	    		typeLifeSavers = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/lifesaversbold.ttf");
	    		txtTitle.setTypeface(typeLifeSavers);
	    		txtContenido = (TextView)findViewById(R.id.txtcontenido);
	    		txtContenido.setText(((MyApplication) getApplication()).getListaNoticias().get(position).getContenido());
			}
	 }
	 @Override
	 public void onStart() {
		 super.onStart();
		 // onStart runs after onCreate, so the screen name sent is the title set there. Without
		 // internet onCreate binds no title and nothing is sent.
		 if (txtTitle == null) return;
		 easyTracker = EasyTracker.getInstance(this);
		 // "&cd": screen name parameter
		 easyTracker.set("&cd", txtTitle.getText().toString());
		 easyTracker.send(MapBuilder.createAppView().build());
	 }
	 	
}
