/*
 * Shows the detail screen for one business, chosen by the integer extra "comercioID" from the
 * application's shared list of Comercio objects. onCreate fills the screen only when CheckState
 * reports both a stable app and internet access. It then fills the header, gallery, activity
 * names, offer cards, address, phone, description blocks, map and social buttons, hiding each
 * section whose data is empty. It also stores the business coordinates in latitud and longitud,
 * which the streetView and imageClick handlers later read to launch Google Maps. onStart reports
 * the screen, named after the business, to Google Analytics, and an inner AsyncTask can fetch the
 * header image itself.
 */
package com.gartator.pamplonacascoviejo.comercio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartator.pamplonacascoviejo.CheckState;
import com.gartator.pamplonacascoviejo.GPSTracker;
import com.gartator.pamplonacascoviejo.MapaDetalleComercio;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.oferta.DetalleOferta;
import com.gartator.pamplonacascoviejo.oferta.Oferta;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint({ "ShowToast", "ResourceAsColor", "NewApi" })
public class DetalleComercio extends FragmentActivity {
	
	private ImageView imageLogo;
	private ImageView imagenActividad;
	private ImageView imageComoLlegar;
	private ImageView imgTelefono;
	private TextView txt_actividad;
	private TextView txtTitle;
	private TextView txtDireccion;
	private TextView txtPostalCiudad;
	private TextView txtOfertasAsociadas;
	private TextView txtQuienesSomos;
	private TextView txtQueOfrecemos;
	private TextView txtTelefono;
	private LinearLayout layoutTelefono;
	private TextView txtTagQuienesSomos;
	private TextView txtTagGaleria;
	private TextView txtTagQueOfrecemos;
	private Typeface typeTitulo;
	private Typeface typeTexto;
	private Typeface typeCabecera;
	private Typeface typeLifeSavers;
	
	private ImageButton btnFacebook;
	private ImageButton btnTwitter;
	private ImageButton btnLinkedin;
	private ImageButton	btnVerWeb;
	
	// Coordinates of the chosen business, parsed near the end of onCreate; they stay 0 when the
	// state check fails, and streetView and imageClick use whatever value is stored here.
	private double latitud = 0;
	private double longitud = 0;
	
	Tracker easyTracker ;
	
	// Business shown on this screen: the list entry whose id matches the extra, or a freshly
	// constructed Comercio when there are no extras or no entry matches.
	Comercio comercioElegido;
	 
	// Map taken from the layout's map fragment by initilizeMap; it stays null if the fragment
	// returns no map.
	GoogleMap mMap;
	
	FrameLayout layoutMapa;
	LinearLayout myGallery;
	LinearLayout coleccionOfertas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detalle_comercio);
		
		CheckState check = new CheckState(this);
		
		boolean VariablesGlobales = check.appIsStable();
		boolean internet = check.appHasInternet();
		 
	 	// When the app state is unstable or there is no connection, nothing below runs and every
	 	// view field keeps its default of null; onStart relies on this through its txtTitle test.
	 	if(VariablesGlobales && internet){
			
	 		comercioElegido = new Comercio();
			
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				int idActual  = extras.getInt("comercioID");
				// Linear search that stops at the first matching id, so if two entries share an id
				// the earlier one wins.
				for(Comercio c : ((MyApplication)this.getApplicationContext()).getListaComercios()){
					if(c.getId() == idActual){
						comercioElegido = c;
						break;
					}
				}
			}
			
			typeTitulo = Typeface.createFromAsset(this.getAssets(),	"fonts/lifesaversbold.ttf");
			typeTexto = Typeface.createFromAsset(this.getAssets(), "fonts/MavenPro-Bold.ttf");
			typeCabecera = Typeface.createFromAsset(this.getAssets(), "fonts/lifesaversbold.ttf");
			
			imageLogo = (ImageView) findViewById(R.id.imagen_logo);
			ImageLoader.getInstance().displayImage(comercioElegido.getImagenCabecera(), imageLogo);
			
			txtTagQuienesSomos = (TextView) findViewById(R.id.txt_tag_quienes_somos);
			txtTagGaleria = (TextView) findViewById(R.id.txt_tag_galeria);
			txtTagQueOfrecemos = (TextView) findViewById(R.id.txt_tag_que_ofrecemos);
			
			txtTagQuienesSomos.setTypeface(typeCabecera);
			txtTagGaleria.setTypeface(typeCabecera);
			txtTagQueOfrecemos.setTypeface(typeCabecera);
			
			myGallery = (LinearLayout) findViewById(R.id.mygallery);
			View separador = findViewById(R.id.separadorGaleria);
			
			// With no photos the gallery, its heading and its separator are hidden, and the loop
			// below adds no cells.
			if(comercioElegido.getFotos().size() == 0){
				myGallery.setVisibility(View.GONE);
				txtTagGaleria.setVisibility(View.GONE);
				separador.setVisibility(View.GONE);
			}
			
			for (String foto : comercioElegido.getFotos()) {
				//Celda
				LinearLayout layout;
				int ancho = 0;
				int alto = 0;

				// Each gallery cell is 150 dp square, with a 140 dp image centred inside it,
				// leaving 5 dp on each side. applyDimension multiplies by the screen density and
				// the cast truncates, so 150 dp at density 1.5 gives 225 px.
				ancho = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
				alto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
				
				layout = new LinearLayout(getApplicationContext());
				layout.setLayoutParams(new LayoutParams(ancho, alto));
				layout.setGravity(Gravity.CENTER);
				
				//imagen del comercio
				ImageView image = new ImageView(getApplicationContext());
				ancho = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
				alto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
				image.setLayoutParams(new LayoutParams(ancho, alto));
				image.setScaleType(ScaleType.CENTER_CROP);
				
				// ImageLoader fills the view asynchronously from the URL, so the cell is laid out
				// before the photo arrives.
				ImageLoader.getInstance().displayImage(foto, image);
				
				layout.addView(image);
				myGallery.addView(layout);
			}
			
			imagenActividad = (ImageView) findViewById(R.id.imagen_actividad);
			
			txt_actividad = (TextView) findViewById(R.id.txt_actividad);
			String actividades = "";
			// Joins the activity names with ", " after each one.
			for(int z = 0; z < comercioElegido.getMisActividades().size(); z++){
				actividades = actividades + comercioElegido.getMisActividades().get(z).getName() + ", ";
			}
			// Strips the trailing separator: for "Bar" and "Tienda" the loop builds "Bar, Tienda,
			// ", which becomes "Bar, Tienda". An empty list leaves "", which the length test
			// skips.
			if(actividades.length() >= 2)
				actividades = actividades.substring(0, actividades.length()-2);
			txt_actividad.setText(actividades);
			
			typeLifeSavers = Typeface.createFromAsset(this.getAssets(), "fonts/lifesaversbold.ttf");
			txt_actividad.setTypeface(typeLifeSavers);
			
			// Only the exact strings Comercio, Hosteleria and Servicios set a footer image; any
			// other type leaves the view as the layout defines it. getTipo must not be null here.
			if(comercioElegido.getTipo().equals("Comercio"))
				imagenActividad.setBackgroundResource(R.drawable.pie_establecimientos_comercios);
				
			if(comercioElegido.getTipo().equals("Hosteleria"))
				imagenActividad.setBackgroundResource(R.drawable.pie_establecimientos_hosteleria);
	
			if(comercioElegido.getTipo().equals("Servicios"))
				imagenActividad.setBackgroundResource(R.drawable.pie_establecimientos_servicios);
			
			txtOfertasAsociadas = (TextView) findViewById(R.id.txt_tag_ofertas_asociadas);
			txtOfertasAsociadas.setTypeface(typeCabecera);
			// The offers heading and separator start hidden and are shown by the loop only if
			// there is at least one offer.
			txtOfertasAsociadas.setVisibility(View.GONE);
			View separadorOfertas = findViewById(R.id.separadorOfertas);
			
			separadorOfertas.setVisibility(View.GONE);
			coleccionOfertas = (LinearLayout) findViewById(R.id.coleccionOfertas);
			
			for(final Oferta oferta : comercioElegido.getMisOfertas()){
				txtOfertasAsociadas.setVisibility(View.VISIBLE);
				separadorOfertas.setVisibility(View.VISIBLE);
				
				//Celda
				LinearLayout layout;
				int ancho = 0;
				int alto = 0;

				// Each offer is a 150 by 200 dp cell holding a bordered 140 by 180 dp vertical
				// card. The card stacks a 100 dp image, a 30 dp title of at most two lines, and a
				// 55 dp text.
				ancho = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
				alto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
				
				layout = new LinearLayout(getApplicationContext());
				layout.setLayoutParams(new LayoutParams(ancho, alto));
				layout.setGravity(Gravity.CENTER);
				
				LinearLayout layoutInterior = new LinearLayout(getApplicationContext());
				ancho = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
				alto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
				layoutInterior.setLayoutParams(new LayoutParams(ancho, alto));
				layoutInterior.setGravity(Gravity.CENTER);
				layoutInterior.setBackgroundResource(R.drawable.custom_border);
				layoutInterior.setOrientation(LinearLayout.VERTICAL);
				
				ImageView imageViewOferta = new ImageView(getApplicationContext());
				ancho = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
				alto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
				imageViewOferta.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, alto));
				imageViewOferta.setScaleType(ScaleType.FIT_CENTER);
				imageViewOferta.setBackgroundColor(Color.WHITE);
				ImageLoader.getInstance().displayImage(oferta.getFoto(), imageViewOferta);
				layoutInterior.addView(imageViewOferta);
				
				TextView textViewTitulo = new TextView(getApplicationContext());
				ancho = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
				alto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
				textViewTitulo.setLayoutParams(new LayoutParams(ancho,alto));
				textViewTitulo.setTextColor(Color.RED);
				textViewTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
				textViewTitulo.setMaxLines(2);
				textViewTitulo.setText(oferta.getTitulo());
				
				textViewTitulo.setBackgroundColor(Color.WHITE);
				// The same 4 dp horizontal padding is applied to both the title and the body text.
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
				textViewTitulo.setPadding(padding, 0, padding, 0);
				layoutInterior.addView(textViewTitulo);
				
				TextView textView = new TextView(getApplicationContext());
				ancho = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
				alto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
				textView.setLayoutParams(new LayoutParams(ancho,alto));
				textView.setText(oferta.getTexto());
				textView.setBackgroundColor(Color.WHITE);
				textView.setPadding(padding, 0, padding, 0);
				layoutInterior.addView(textView);
				// Because oferta is final, each card's listener captures its own offer; a tap
				// opens DetalleOferta with that offer's id as "ofertaID".
				layoutInterior.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(v.getContext(),DetalleOferta.class);
						intent.putExtra("ofertaID", oferta.getId());
						startActivity(intent);
					}
				});
				
				layout.addView(layoutInterior);
					
				coleccionOfertas.addView(layout);
			}
				
			
			txtTitle = (TextView) findViewById(R.id.txt_nombre);
			txtTitle.setText(comercioElegido.getFirstname());
			txtTitle.setTypeface(typeTitulo);
			
			txtDireccion = (TextView) findViewById(R.id.txt_direccion); 
			txtDireccion.setText(comercioElegido.getDireccion());
			txtDireccion.setTypeface(typeTexto);
			
			txtPostalCiudad = (TextView) findViewById(R.id.txt_postal_ciudad);
			txtPostalCiudad.setText(comercioElegido.getCodigopostal() + "  " + comercioElegido.getCiudad());
			txtPostalCiudad.setTypeface(typeTexto);
			
			btnVerWeb = (ImageButton) findViewById(R.id.btnVerWeb);
			
			// An empty URL hides the web button; getUser_url must not be null for this test.
			if(comercioElegido.getUser_url().equals("")){
				btnVerWeb.setVisibility(View.GONE);
			}
			
			btnVerWeb.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The URL is read and parsed at click time, not when the listener is set.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(comercioElegido.getUser_url()));
					startActivity(browserIntent);		
				}
			});
			
			imageComoLlegar = (ImageView) findViewById(R.id.imagen_comollegar);
			imageComoLlegar.setBackgroundResource(R.drawable.ico_como_llegar);
			
			imgTelefono = (ImageView) findViewById(R.id.imagen_telefono);
			imgTelefono.setBackgroundResource(R.drawable.ico_telefono);
			
			txtTelefono = (TextView) findViewById(R.id.txt_telefono);
			txtTelefono.setText(comercioElegido.getTelefono());
			txtTelefono.setTypeface(typeTexto);
			
			layoutTelefono = (LinearLayout) findViewById(R.id.layoutTelefono);
			layoutTelefono.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly instead of opening the dialer, and
					// Android requires the CALL_PHONE permission for it.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + comercioElegido.getTelefono()));
					startActivity(callIntent);
				}
			});
			
			txtQuienesSomos = (TextView) findViewById(R.id.txt_quienes_somos); 
			View separadorQuienesSomos = findViewById(R.id.separadorQuienesSomos);
			
			// An empty text hides the block along with its heading and separator; the typeface is
			// set only when there is text to show.
			if(comercioElegido.getQuienesSomos().length() == 0){
				txtTagQuienesSomos.setVisibility(View.GONE);
				txtQuienesSomos.setVisibility(View.GONE);
				separadorQuienesSomos.setVisibility(View.GONE);
			}else{
				txtQuienesSomos.setText(comercioElegido.getQuienesSomos());
				txtQuienesSomos.setTypeface(typeTexto);
			}
			
			txtQueOfrecemos = (TextView) findViewById(R.id.txt_que_ofrecemos);
			View separadorQueOfrecemos = findViewById(R.id.separadorQueOfrecemos);
			
			if(comercioElegido.getQofrecemos().length() == 0){
				txtTagQueOfrecemos.setVisibility(View.GONE);
				txtQueOfrecemos.setVisibility(View.GONE);
				separadorQueOfrecemos.setVisibility(View.GONE);
			}else{
				txtQueOfrecemos.setText(comercioElegido.getQofrecemos());
				txtQueOfrecemos.setTypeface(typeTexto);
			}

			initilizeMap();
			
			// Un toque en el marco del mapa abre el mapa del comercio a pantalla completa
			layoutMapa = (FrameLayout) findViewById(R.id.layoutMapa);
			layoutMapa.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), MapaDetalleComercio.class);
					// The whole Comercio is passed as the extra "key", which putExtra accepts only
					// because Comercio is Serializable or Parcelable.
					intent.putExtra("key", comercioElegido);
					startActivity(intent);
				}
			});
			
			// Coordinates are stored as strings and parsed here; a value that is not a valid
			// number makes Double.valueOf throw NumberFormatException.
			latitud = Double.valueOf(comercioElegido.getLatitud());
			longitud = Double.valueOf(comercioElegido.getLongitud());
			
			/**
			 * Redes Sociales
			 */
			btnFacebook = (ImageButton) findViewById(R.id.btnFacebook);
			btnTwitter = (ImageButton) findViewById(R.id.btnTwitter);
			btnLinkedin = (ImageButton) findViewById(R.id.btnLinkedin);
			
			int RS = 0;
			View separadorRS;
			
			if (comercioElegido.getFacebook().equals("https://")){
				btnFacebook.setVisibility(View.GONE);
				++RS;
			}
			
			if (comercioElegido.getTwitter().equals("https://")){
				btnTwitter.setVisibility(View.GONE);
				++RS;
			}
			
			if (comercioElegido.getLinkedin().equals("https://")){
				btnLinkedin.setVisibility(View.GONE);
				++RS;
			}
			
			if(RS == 3){
				separadorRS = findViewById(R.id.separadorRS);
				separadorRS.setVisibility(View.GONE);
			}
			
			btnFacebook.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(comercioElegido.getFacebook()));
					startActivity(browserIntent);
				}
			});
			
			btnTwitter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(comercioElegido.getTwitter()));
					startActivity(browserIntent);
				}
			});
			
			btnLinkedin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(comercioElegido.getLinkedin()));
					startActivity(browserIntent);
				}
			});	
		}
	}

	@Override
    public void onStart() {
        super.onStart();
        // txtTitle is assigned only inside the checked branch of onCreate; without it there is no
        // screen to report.
        if (txtTitle == null) return;
        // Sets the screen name to the business name shown in txtTitle, then sends one app-view hit
        // with it.
        easyTracker = EasyTracker.getInstance(this);
        easyTracker.set("&cd", txtTitle.getText().toString());
        easyTracker.send(MapBuilder.createAppView().build());
    }

	public void streetView(View view){
    	
    	// Abrir Street View en la posición del comercio
        Uri gmmIntentUri = Uri.parse("google.streetview:cbll=" + latitud + "," + longitud + "&cbp=1,99.56,,1,1.0&mz=10");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Pinning the Google Maps activity means startActivity throws ActivityNotFoundException on
        // devices without that app.
        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(mapIntent);
    }

    

    public void imageClick(View view){
    	
    	GPSTracker gpsTracker;
    	
    	// Takes a fresh location from GPSTracker on every tap.
    	gpsTracker = new GPSTracker(this);
    	
    	if(gpsTracker.canGetLocation()){ // gps enabled
	        // Builds a driving-directions URL from the device fix (saddr) to the business (daddr).
	        // A fix of 1.5, 2.5 gives "saddr=1.5,2.5&daddr=" followed by the stored coordinates.
	        String stringLatitude = String.valueOf(gpsTracker.latitude);
	        String stringLongitude = String.valueOf(gpsTracker.longitude);
	        Intent navIntent = new Intent(android.content.Intent.ACTION_VIEW, 
	        		Uri.parse("http://maps.google.com/maps?" + 
	        		"saddr="+ stringLatitude + "," + stringLongitude  + 
	        		"&daddr="+latitud+","+longitud +"&mode=driving"));
	        navIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
    		startActivity(navIntent);

        }else{
        	
        	// can't get location
	        // GPS or Network is not enabled
	        // Ask user to enable GPS/network in settings
        	gpsTracker.showSettingsAlert();
	    }
    }

    @SuppressLint("NewApi") 
	private void initilizeMap() {
		// The lookup runs only while mMap is null, so repeated calls keep the first map obtained.
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

			// Comprobar si se ha guardado correctamente
			if (mMap == null) {
				Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	// Downloads a business's header image off the UI thread and sets it as the logo view's
	// background.
	class HiloDescargaImagenFondo extends AsyncTask<Comercio, Integer, Bitmap> {
		
		 Bitmap myBitmap;
		 URL url;
		
		@Override
		protected Bitmap doInBackground(Comercio... params) {
			try {
				// Only the first Comercio passed to execute is used.
				url = new URL(params[0].getImagenCabecera());
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            myBitmap = BitmapFactory.decodeStream(input);
	            input.close();
	            connection.disconnect();
	
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return myBitmap;
		}

		@Override
        public void onPostExecute(Bitmap image) {
			// onPostExecute runs on the UI thread, so touching imageLogo here is allowed.
			Drawable dr = new BitmapDrawable(getResources(),image);
			
			imageLogo.setBackgroundDrawable(dr);			
        }
	}
}
