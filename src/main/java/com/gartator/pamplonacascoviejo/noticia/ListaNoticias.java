/*
 * Builds the screen only when CheckState reports the app stable and online; otherwise no layout is
 * set at all. The layout is chosen by screen width, and onCreate then wires the news list, the two
 * navigation bars and an embedded WebView with its progress bar. onStart reports the screen to
 * Analytics every time, including when onCreate set up nothing. Every way out of this screen
 * finishes it, and the Back key starts no other screen.
 */
package com.gartator.pamplonacascoviejo.noticia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gartator.pamplonacascoviejo.CheckState;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.comercio.ListaComercio;
import com.gartator.pamplonacascoviejo.oferta.ListaOfertas;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * News home screen: the portal's web page and the loaded noticias, one NoticiasView row each. A row
 * opens DetalleNoticia. The shops and offers bars open those lists and close this screen.
 */
public class ListaNoticias extends Activity {
	String padre;
	ListView lista;
	private ProgressBar progressBar;
	
	LinearLayout layoutComercios;
	LinearLayout layoutOfertas;

	ImageView botOfertas;
	ImageView botComercios;
	
	/**
	 * Page loaded into the embedded WebView.
	 */
	String url = "http://www.portal-noticias.example/fidelizacion/";
	private WebView browser;
	Tracker easyTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		CheckState check = new CheckState(this);
		boolean VariablesGlobales = check.appIsStable();
		boolean internet = check.appHasInternet();
		if (VariablesGlobales && internet) { 
			
			 DisplayMetrics metrics = new DisplayMetrics();
			 getWindowManager().getDefaultDisplay().getMetrics(metrics); 
			 int widthPixels = metrics.widthPixels;
			 float scaleFactor = metrics.density;
			
			// Pixels divided by density gives dp. Example: 1080 px at density 2.0 is 540 dp, so
			// the large layout is used; 720 px at 2.0 is 360 dp, so the normal one is used.
			float widthDp = widthPixels / scaleFactor;
	
			if (widthDp > 450) {
			    setContentView(R.layout.lista_noticias_grande);
			} else {
				setContentView(R.layout.lista_noticias);
			}
			
			botOfertas = (ImageView) findViewById(R.id.ofertas);
			botComercios = (ImageView) findViewById(R.id.establecimientos);
			layoutOfertas = (LinearLayout) findViewById(R.id.layoutOfertas);
			layoutComercios = (LinearLayout) findViewById(R.id.layoutComercios);
			
			// Una fila NoticiasView por noticia cargada; "pos" es su indice en la lista de la app
			lista = (ListView) findViewById(R.id.listaNoticias);
			// Resource id 0 is passed because getView builds every row itself. A recycled
			// convertView can be cast safely because this adapter only ever creates NoticiasView
			// rows.
			lista.setAdapter(new ArrayAdapter<Noticia>(this, 0, ((MyApplication) getApplicationContext()).getListaNoticias()) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					NoticiasView fila = convertView != null ? (NoticiasView) convertView : new NoticiasView(getContext());
					fila.setNoticias(getItem(position));
					return fila;
				}
			});
			lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent i = new Intent(ListaNoticias.this, DetalleNoticia.class);
					i.putExtra("pos", position);
					startActivity(i);
				}
			});
				
			//Evento comercios
			
			layoutComercios.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(ListaNoticias.this, ListaComercio.class);
					// finish only schedules the close, so the start that follows still runs from
					// this activity.
					ListaNoticias.this.finish();
					startActivity(i);	
				}
			});
		
			layoutOfertas.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(ListaNoticias.this, ListaOfertas.class);
					ListaNoticias.this.finish();
					startActivity(i);	
				}
			});
						
			browser = (WebView) findViewById(R.id.webView1);
		    browser.getSettings().setJavaScriptEnabled(true);
		    browser.loadUrl(url);
			browser.setWebViewClient(new WebViewClient() { 
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {         
		            // Returning false makes the WebView follow links itself instead of handing
		            // them to another app.
		            return false;
		        }
			});
			progressBar = (ProgressBar) findViewById(R.id.progressbar);
			
		    browser.setWebChromeClient(new WebChromeClient() {       
		        @Override
		        public void onProgressChanged(WebView view, int progress) {
		        	// Progress runs from 0 to 100. Resetting to 0 and then adding progress leaves
		        	// the bar at the current value; for example, 40 gives 0 and then 40. The bar
		        	// is hidden at 100.
		        	progressBar.setProgress(0);
		            progressBar.setVisibility(View.VISIBLE);
		            ListaNoticias.this.setProgress(progress * 1000);
		            progressBar.incrementProgressBy(progress);       
		            if(progress == 100) {
		                progressBar.setVisibility(View.GONE);
		            }
		        }
		    });		   
		    browser.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		            case MotionEvent.ACTION_UP:
		                // A touch down or up gives the WebView focus if it lacks it. Returning
		                // false still lets the WebView handle the event itself.
		                if (!v.hasFocus()) {
		                    v.requestFocus();
		                }
		                break;
		       
		            default:
		                break;
		            }
					return false;
				}
		    });
		}
	
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		easyTracker = EasyTracker.getInstance(this);
		// "&cd": screen name parameter
		easyTracker.set("&cd", "Lista de Noticias");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	@Override
	public void onBackPressed()
	{
	    // Back only closes this screen and opens no other one.
	    finish();
	}
	
	/**
	 * Does the same as the shops bar listener; the View parameter is not used.
	 */
	public void irComercios(View v) {
		Intent i = new Intent(this, ListaComercio.class);
		finish();
		startActivity(i);		
	}

	/**
	 * Does the same as the offers bar listener; the View parameter is not used.
	 */
	public void irOfertas(View v) {
		Intent i = new Intent(this, ListaOfertas.class);
		finish();
		startActivity(i);				
	}
}
