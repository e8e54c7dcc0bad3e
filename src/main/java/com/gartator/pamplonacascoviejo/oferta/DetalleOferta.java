/*
 * Shows the detail screen for one offer or coupon taken from the application's shared offer list.
 * onCreate finds the offer by the "ofertaID" extra, binds the views from it and styles the
 * discount badge by the offer's tipo and campo, but only when CheckState reports stable global
 * state and internet. The click listeners for the shop name, phone, directions, social buttons and
 * coupon e-mail all read the ofertaElegida field that onCreate sets. The logo is fetched off the
 * UI thread by HiloDescargaImagenFondo, and onStart reports the screen to analytics under the
 * bound title.
 */
package com.gartator.pamplonacascoviejo.oferta;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartator.pamplonacascoviejo.CheckState;
import com.gartator.pamplonacascoviejo.GPSTracker;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.comercio.DetalleComercio;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.maps.GoogleMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity keeps its views and the chosen offer in fields, because the anonymous listeners and
 * tasks created in onCreate read them later, after onCreate has returned.
 */
@SuppressLint({ "ShowToast", "NewApi" })
public class DetalleOferta extends FragmentActivity {

	private TextView txtTitle;
	private TextView txtComercio;
	private TextView txtDireccion;
	private TextView txtPostalCiudad;
	private TextView txtTelefono;
	private TextView txtDescripcion;
	private TextView txtAntes;
	private TextView txtAhorro;
	private TextView txtEurosAntes;
	private TextView txtNumAhorro;
	private TextView txtAhora;
	private TextView txtAhoraEuros;
	private TextView txtActividad;
	private ImageView imagenLogo;
	private ImageView imagenDescuento;
	private ImageView imagenActividad;
	private ImageView imgTelefono;
	private FrameLayout layFrameEtiqueta;


	private ImageButton btnComoLlegar;

	GoogleMap mMap;

	// Set once in onCreate and then only read, by the click listeners, the coupon POST task and
	// the logo download.
	Oferta ofertaElegida;
	private EditText txtemail;
	private LinearLayout emailLayout;
	private Button boton_email;

	private ImageButton btnFacebook;
	private ImageButton btnTwitter;
	private ImageButton btnLinkedin;
	private View separadorRS;
	private TextView txtDescuento;
	private LinearLayout imagenAhorro;
	private LinearLayout layoutTelefono;
	// Obtained in onStart rather than onCreate, so it is only set when the screen actually becomes
	// visible with a title to report.
	Tracker easyTracker;
	private Typeface typeTitulo;
	private Typeface typeTexto;
	private LinearLayout layoutCupon;
	Bitmap imageLogoBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detalle_oferta);

		//Situación de las variables globales
		CheckState check = new CheckState(this);
		// When either check fails, nothing past setContentView runs: every view field stays null
		// and no listener is attached, and onStart relies on that.
		boolean VariablesGlobales = check.appIsStable();			
		boolean internet = check.appHasInternet();
		
		if (VariablesGlobales && internet) {
		
		// Starts as an empty Oferta, so when there are no extras or no id in the shared list
		// matches, the screen is built from this default object instead.
		ofertaElegida = new Oferta();
		MyApplication mMyApp = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			int idActual = extras.getInt("ofertaID");

			mMyApp = (MyApplication) this.getApplicationContext();

			List<Oferta> of = mMyApp.getListaOfertas();


			// Linear scan by id; the first match wins, so if the list held duplicate ids the
			// earliest one would be shown.
			Iterator<Oferta> i = of.iterator();
			while (i.hasNext()) {

				Oferta ofe = i.next();
				if (ofe.getId() == idActual) {
					ofertaElegida = ofe; 
					break;
				}
			}
		}
		layoutCupon=(LinearLayout) findViewById(R.id.layoutCupon);
		
		
		typeTitulo = Typeface.createFromAsset(getAssets(),"fonts/lifesaversbold.ttf");
		typeTexto = Typeface.createFromAsset(getAssets(),"fonts/MavenPro-Bold.ttf");
		
		imagenLogo = (ImageView) findViewById(R.id.imagen_logo);
		
		// Started before the text views are bound; the task only touches imagenLogo, which is
		// assigned just above, when it posts its result back on the UI thread.
		new HiloDescargaImagenFondo().execute(ofertaElegida);

		txtTitle = (TextView) findViewById(R.id.txt_nombre);
		try {
			// The title goes through a getBytes/new String round trip before it is shown; the
			// catch only exists because this String constructor declares
			// UnsupportedEncodingException.
			txtTitle.setText(new String(ofertaElegida.getTitulo().getBytes(),"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}		
		txtTitle.setTypeface(typeTitulo);
		
		boton_email = (Button) findViewById(R.id.boton_email);
		boton_email.setTypeface(typeTitulo);
		

		
		imagenDescuento = (ImageView) findViewById(R.id.imagen_descuento);
		emailLayout = (LinearLayout) findViewById(R.id.email);
		txtDescuento = (TextView) findViewById(R.id.txt_descuento);
		// tipo selects the colour scheme and whether the e-mail form is shown, while campo selects
		// the badge shape; a value outside the listed strings leaves the layout's defaults in
		// place.
		String tipo=ofertaElegida.getTipo();
		String campo=ofertaElegida.getCampo();
		txtDescuento.setTypeface(typeTitulo);
		
		layFrameEtiqueta = (FrameLayout) findViewById(R.id.layFrameEtiqueta);
	

		

			// Plain offers hide the e-mail form and use a red title; the Cupon branch below
			// mirrors this structure with blue drawables and the scissors frame.
			if (tipo.equals("Oferta")) {
				layoutCupon.setBackgroundResource(android.R.color.transparent);
				emailLayout.setVisibility(View.GONE);
				txtTitle.setTextColor(Color.parseColor("#d10a10"));
				if(campo.equals("porcentaje")){
					imagenDescuento.setImageResource(R.drawable.ico_bola_roja);
					txtDescuento.setText(ofertaElegida.getPorcentaje() + "%");
					
				}else if(campo.equals("preciofijo")){
					// applyDimension turns dp into pixels using the screen density, and the cast
					// truncates: at density 2.0, 50 dp becomes 100 px and 150 dp becomes 300 px.
					// The image and its frame are set to the same size so the price text stays
					// centred on the tag.
					imagenDescuento.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,  getResources().getDisplayMetrics());
					imagenDescuento.getLayoutParams().width = (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,  getResources().getDisplayMetrics());
					layFrameEtiqueta.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,  getResources().getDisplayMetrics());
					layFrameEtiqueta.getLayoutParams().width = (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,  getResources().getDisplayMetrics());
					imagenDescuento.setImageResource(R.drawable.ico_etiqueta_grande);
					txtDescuento.setText(ofertaElegida.getPrecioFijo() + " €");
					
				}else if(campo.equals("personalizado")){
					// The personalizado badge is twice as tall as the price tag, because it holds
					// the offer's title, wrapped to at most three lines at 21 sp, rather than a
					// single number.
					imagenDescuento.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,  getResources().getDisplayMetrics());
					imagenDescuento.getLayoutParams().width = (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,  getResources().getDisplayMetrics());
					layFrameEtiqueta.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,  getResources().getDisplayMetrics());
					layFrameEtiqueta.getLayoutParams().width = (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,  getResources().getDisplayMetrics());
					imagenDescuento.setImageResource(R.drawable.ico_etiqueta_2x1);
					txtDescuento.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
					txtDescuento.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
					txtDescuento.setTextSize(TypedValue.COMPLEX_UNIT_SP,21);
					txtDescuento.setMaxLines(3);
					txtDescuento.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,  getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,  getResources().getDisplayMetrics()), 0);
					txtDescuento.setText(ofertaElegida.getTitulo());
				}
			} else if (tipo.equals("Cupon")) {
				layoutCupon.setBackgroundResource(R.drawable.recuadro_tijeras);
				emailLayout.setVisibility(View.VISIBLE);
				boton_email.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The address is read here on the UI thread and captured as a final
						// String, so the background task never touches the view.
						txtemail=(EditText)findViewById(R.id.edit_email);
						final String email = txtemail.getText().toString();
						// The request goes out off the UI thread, and the result toast comes back
						// on it.
						new AsyncTask<Void, Void, Boolean>() {

							@Override
							protected Boolean doInBackground(Void... params) {
								// Create a new HttpClient and Post Header
								HttpClient httpclient = new DefaultHttpClient();
								String idOferta = ofertaElegida.getId()+ "";
								// The form is posted to a per-offer path built from the shop's
								// nombre and the offer id; the shop name goes into the path
								// exactly as stored.
								HttpPost httppost = new HttpPost("http://www.ofertas-centro.example/ofertas-establecimientos/" + ofertaElegida.getMiComercio().getNombre() + "/" + idOferta +  "/");    
								
								try {

									// Add your data
									List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
									// Two form fields are sent: the action marker "cuponsend" and
									// the address the coupon should go to.
									nameValuePairs.add(new BasicNameValuePair("_guardar", "cuponsend"));
									nameValuePairs.add(new BasicNameValuePair("emailcupon", email));
									httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

									// Execute HTTP Post Request
									httpclient.execute(httppost);
									return true;

								} catch (ClientProtocolException e) {
								} catch (IOException e) {
								}
								// Reached only when the POST threw, so the toast reports failure
								// and the user can tap again to resend.
								return false;
							}

							@Override
							protected void onPostExecute(Boolean enviada) {
								// The confirmation appears only when execute returned without an
								// exception; protocol and I/O errors say that nothing was sent.
								Toast toast = null;
								if (enviada) toast = Toast.makeText(getApplicationContext(),"Solicitud enviada. El cupón le llegará vía e-mail en un momento.", Toast.LENGTH_SHORT);
								else toast = Toast.makeText(getApplicationContext(),"No se ha podido enviar la solicitud. Prueba de nuevo.", Toast.LENGTH_SHORT);
								toast.show();
							}
						}.execute();
					}
				});


				txtTitle.setTextColor(Color.parseColor("#0394cf"));
				if(campo.equals("porcentaje")){
					imagenDescuento.setBackgroundResource(R.drawable.ico_bola_azul);
					txtDescuento.setText(ofertaElegida.getPorcentaje() + "%");
					
				}else if(campo.equals("preciofijo")){
					imagenDescuento.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,  getResources().getDisplayMetrics());
					imagenDescuento.getLayoutParams().width = (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,  getResources().getDisplayMetrics());
					layFrameEtiqueta.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,  getResources().getDisplayMetrics());
					layFrameEtiqueta.getLayoutParams().width = (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,  getResources().getDisplayMetrics());
					imagenDescuento.setImageResource(R.drawable.ico_etiqueta_grande_azul);
					txtDescuento.setText(ofertaElegida.getPrecioFijo() + " €");
					
				}else if(campo.equals("personalizado")){
					imagenDescuento.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,  getResources().getDisplayMetrics());
					imagenDescuento.getLayoutParams().width = (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,  getResources().getDisplayMetrics());
					layFrameEtiqueta.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,  getResources().getDisplayMetrics());
					layFrameEtiqueta.getLayoutParams().width = (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,  getResources().getDisplayMetrics());
					imagenDescuento.setImageResource(R.drawable.ico_etiqueta_2x1_azul);
					txtDescuento.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
					txtDescuento.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
					txtDescuento.setTextSize(TypedValue.COMPLEX_UNIT_SP,21);
					txtDescuento.setMaxLines(3);
					txtDescuento.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,  getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,  getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,  getResources().getDisplayMetrics()), 0);
					txtDescuento.setText(ofertaElegida.getTitulo());
				}
			}
		

		txtComercio = (TextView) findViewById(R.id.txt_comercio);
		// Tapping the shop name opens DetalleComercio for the offer's shop, passing that shop's id
		// as "comercioID".
		txtComercio.setText(ofertaElegida.getMiComercio().getFirstname());
		txtComercio.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), DetalleComercio.class);
				i.putExtra("comercioID", ofertaElegida.getMiComercio().getId()); 
				startActivity(i);
			

			}
		});

		txtDireccion = (TextView) findViewById(R.id.txt_direccion);
		txtDireccion.setText(ofertaElegida.getMiComercio().getDireccion());
		txtDireccion.setTypeface(typeTexto);


		txtPostalCiudad = (TextView) findViewById(R.id.txt_postal_ciudad);
		txtPostalCiudad.setText(ofertaElegida.getMiComercio().getCodigopostal() + "  " + ofertaElegida.getMiComercio().getCiudad());
		txtPostalCiudad.setTypeface(typeTexto);

		imgTelefono = (ImageView) findViewById(R.id.imagen_telefono);
		imgTelefono.setBackgroundResource(R.drawable.ico_telefono);
		txtTelefono = (TextView) findViewById(R.id.txt_telefono);
		txtTelefono.setText(ofertaElegida.getMiComercio().getTelefono());
		txtTelefono.setTypeface(typeTexto);
		
		layoutTelefono = (LinearLayout) findViewById (R.id.layoutTelefono);
		layoutTelefono.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // ACTION_CALL places the call straight away instead of opening the dialer.
			    Intent callIntent = new Intent(Intent.ACTION_CALL);
			    callIntent.setData(Uri.parse("tel:" + ofertaElegida.getMiComercio().getTelefono()));
			    startActivity(callIntent);
				
			}
			
			
		});

		btnComoLlegar = (ImageButton) findViewById(R.id.btnComoLlegar);
		btnComoLlegar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// create class object
				GPSTracker gpsTracker = new GPSTracker(v.getContext());

				// check if GPS enabled		
				if(gpsTracker.canGetLocation()){

					String stringLatitude = String.valueOf(gpsTracker.latitude);
					String stringLongitude = String.valueOf(gpsTracker.longitude);

					// saddr is the device's current position and daddr the shop's stored latitude
					// and longitude, so the route runs from the user to the shop by car.
					Intent navigation = new Intent(android.content.Intent.ACTION_VIEW, 
							Uri.parse(
									"http://maps.google.com/maps?saddr="+stringLatitude+","+stringLongitude+"&daddr="+ofertaElegida.getMiComercio().getLatitud()+","+ofertaElegida.getMiComercio().getLongitud()+"&mode=driving"));	
					// Pins the intent to the Google Maps activity instead of letting the system
					// choose which app opens the URL.
					navigation.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
					startActivity(navigation);

				}else{
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gpsTracker.showSettingsAlert();
				}


			}
		});

		txtDescripcion = (TextView) findViewById(R.id.txt_descripcion);
		txtDescripcion.setText(ofertaElegida.getTexto());
		txtDescripcion.setTypeface(typeTexto);
		
		txtAntes = (TextView) findViewById(R.id.txt_antes);
		txtAhorro = (TextView) findViewById(R.id.txt_ahorro);
		txtEurosAntes = (TextView)findViewById(R.id.detalleOferta_txtEurosAntes);
		txtNumAhorro = (TextView) findViewById(R.id.txt_numahorro);
		imagenAhorro = (LinearLayout) findViewById(R.id.imagen_ahora);
		txtAhora = (TextView) findViewById(R.id.txt_ahora);
		txtAhoraEuros = (TextView) findViewById(R.id.txt_ahoraeuros);

		// Los textos de antes, ahorro y ahora se ocultan
		txtAntes.setVisibility (View.GONE);
		txtAhorro.setVisibility (View.GONE);
		txtEurosAntes.setVisibility (View.GONE);
		txtNumAhorro.setVisibility(View.GONE);
		imagenAhorro.setVisibility(View.GONE);
		txtAhora.setVisibility (View.GONE);
		txtAhoraEuros.setVisibility(View.GONE);
		
		String resumen = ofertaElegida.getTexto();
		txtDescripcion.setText(resumen);

		imagenActividad = (ImageView) findViewById(R.id.imagen_actividad);
		// The footer image depends on both the offer tipo and the shop's tipo; a shop tipo other
		// than the three listed leaves the layout's background.
		if (tipo.equals("Oferta")) {
				if (ofertaElegida.getMiComercio().getTipo().equals("Comercio")) {
					imagenActividad.setBackgroundResource(R.drawable.pie_oferta_comercio2);
				}
				if (ofertaElegida.getMiComercio().getTipo().equals("Hosteleria")) {
					imagenActividad.setBackgroundResource(R.drawable.pie_oferta_hosteleria2);
				}
				if (ofertaElegida.getMiComercio().getTipo().equals("Servicios")) {
					imagenActividad.setBackgroundResource(R.drawable.pie_oferta_servicios2);
				}

			
		}else if(tipo.equals("Cupon")){
			if (ofertaElegida.getMiComercio().getTipo().equals("Comercio")) {
				imagenActividad.setBackgroundResource(R.drawable.pie_cupon_comercios);
			}
			if (ofertaElegida.getMiComercio().getTipo().equals("Hosteleria")) {
				imagenActividad.setBackgroundResource(R.drawable.pie_cupon_hosteleria2);
			}
			if (ofertaElegida.getMiComercio().getTipo().equals("Servicios")) {
				imagenActividad.setBackgroundResource(R.drawable.pie_cupon_servicios2);
			}
		}

		txtActividad = (TextView) findViewById(R.id.txt_actividad);
		String limita = ofertaElegida.getLimita();
		// Unit-limited offers show the remaining stock, while any other limita value counts days
		// until getFechafin.
		if(limita.equals("unidad")){
			txtActividad.setText("Ver cupón");
			int unidades=ofertaElegida.getUnidades();
			txtActividad.setText("quedan "+unidades+" unidades");
		}else{			
			java.util.Date d = new java.util.Date();
			// Whole days left plus one, with truncating division: an end 36 hours away gives
			// 129,600,000 / 86,400,000 = 1, plus 1, so "quedan 2 días".
			int days = (int) ((ofertaElegida.getFechafin().getTime() - d.getTime()) / (1000*60*60*24) + 1);
			// A negative count, which needs an end date at least two full days past, is displayed
			// as 0.
			if(days<0){
				txtActividad.setText("quedan 0 días");			
			}else{
				txtActividad.setText("quedan " + days + " días");			
			}
		}
		txtActividad.setTypeface(typeTitulo);


		btnFacebook = (ImageButton) findViewById(R.id.btnFacebook);
		btnTwitter = (ImageButton) findViewById(R.id.btnTwitter);
		btnLinkedin = (ImageButton) findViewById(R.id.btnLinkedin);
		int RS = 0;
		if(ofertaElegida.getMiComercio().getFacebook().equals("https://")){
			btnFacebook.setVisibility(View.GONE);
			RS++;}
		if(ofertaElegida.getMiComercio().getTwitter().equals("https://")){
			btnTwitter.setVisibility(View.GONE);
			RS++;}
		if(ofertaElegida.getMiComercio().getLinkedin().equals("https://")){
			btnLinkedin.setVisibility(View.GONE);
			RS++;}
		// With all three buttons gone, the separator above them is hidden too, so no empty row is
		// left.
		if (RS==3){
			separadorRS = findViewById(R.id.separadorRS);
			separadorRS.setVisibility(View.GONE);
		}
		

		
		btnFacebook.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each social button opens its stored link in whatever app handles ACTION_VIEW for
				// that URL.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ofertaElegida.getMiComercio().getFacebook()));
				startActivity(browserIntent);
			}
		});
		
		btnTwitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ofertaElegida.getMiComercio().getTwitter()));
				startActivity(browserIntent);
			}
		});
		
		btnLinkedin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ofertaElegida.getMiComercio().getLinkedin()));
				startActivity(browserIntent);
			}
		});}
	}

	
	@Override
	  public void onStart() {
	    super.onStart();
	    // Without internet onCreate binds no txtTitle, so there is no screen to report.
	    if (txtTitle == null) return;
	    easyTracker = EasyTracker.getInstance(this);
	    // "&cd" sets the screen name on the shared tracker, and the app-view hit sent next is
	    // recorded under this offer's title.
	    easyTracker.set("&cd", txtTitle.getText().toString());
	    easyTracker.send(MapBuilder.createAppView().build());
	  }

	// Downloads the offer's photo off the UI thread and shows it in imagenLogo once the download
	// finishes.
	class HiloDescargaImagenFondo extends AsyncTask<Oferta, Integer, Bitmap> {
		URL url;
		Bitmap myBitmap;

		@Override
		protected Bitmap doInBackground(Oferta... params) {
			try {
				String foto = params[0].getFoto();
				// Spaces are percent-encoded so the stored address can be parsed by URL; other
				// characters are left as they are.
				foto = foto.replace(" ", "%20");

				url = new URL(foto);
				HttpURLConnection connection;
				connection = (HttpURLConnection) url.openConnection();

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

			// After a MalformedURLException or IOException the trace is printed and myBitmap is
			// returned as it stands, which is null if decoding never happened.
			return myBitmap;
		}

		@Override
		public void onPostExecute(Bitmap image) {
			// Runs on the UI thread, so setting the drawable here is allowed.
			Drawable dr = new BitmapDrawable(getResources(), image);
			imagenLogo.setImageDrawable(dr);
		}
	}
}
