/*
 * Places one marker per oferta from the list passed under "key", at the coordinates of the
 * comercio each oferta belongs to. Every marker uses the same offers icon and takes the oferta
 * titulo as its title. Tapping an info window opens DetalleOferta for the first oferta with that
 * titulo. The map is built only when CheckState finds the shared lists loaded and a network
 * connected. The camera centres on the phone's location if GPSTracker has one, else on the last
 * oferta's comercio.
 */
package com.gartator.pamplonacascoviejo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.gartator.pamplonacascoviejo.oferta.DetalleOferta;
import com.gartator.pamplonacascoviejo.oferta.Oferta;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MapaGeneralOfertas extends FragmentActivity {

	// Google Map
	private GoogleMap googleMap;
	ArrayList<Oferta> listaOferta;
	private double latitud = 0.0;
	private double longitud = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mapa_general_ofertas);
		// ----------------------------------
		// --COMPROBAR QUE EXISTEN DATOS--- //
		// COMPROBAR TAMBIEN QUE HAY INTERNET//
		// ----------------------------------
		CheckState check = new CheckState(this);

		// Both checks always run; either may finish the activity by itself.
		boolean VariablesGlobales = check.appIsStable();
		boolean internet = check.appHasInternet();
		
		if (VariablesGlobales && internet){
		listaOferta = getIntent().getParcelableArrayListExtra("key");

		// Iniciar Mapa
		initilizeMap();
		// Sin mapa solo queda el aviso de initilizeMap
		if (googleMap == null) return;

		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);

		for (int i = 0; i < listaOferta.size(); i++) {

			// Every oferta must have a comercio with coordinates; the fields end at the last
			// oferta's values, or 0.0, 0.0 for an empty list.
			latitud = Double.valueOf(listaOferta.get(i).getMiComercio().getLatitud());
			longitud = Double.valueOf(listaOferta.get(i).getMiComercio().getLongitud());

			MarkerOptions marker = new MarkerOptions().position(new LatLng(latitud, longitud)).title(listaOferta.get(i).getTitulo());
			marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa_ofertas));

			googleMap.addMarker(marker);
		}

		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			public void onInfoWindowClick(Marker marker) {
				for (Oferta of : listaOferta) {
					// The first oferta with a matching titulo starts its DetalleOferta.
					if (marker.getTitle().equals(of.getTitulo())) {
						Intent intent = new Intent(MapaGeneralOfertas.this, DetalleOferta.class);
						// Only the oferta id is passed on, under ofertaID.
						intent.putExtra("ofertaID", of.getId());
						startActivity(intent);
						break;
					}
				}
			}
		});
		// Si se tienen la posicion del telefono
		GPSTracker gpsTracker = new GPSTracker(this);

		// Example: with ofertas at two comercios and no location fix, the camera centres on the
		// second comercio at zoom 17.
		double latitudCentro = latitud;
		double longitudCentro = longitud;
		// GPSTracker's latitude and longitude fields override the fallback only when
		// canGetLocation is true.
		if (gpsTracker.canGetLocation()) {
			latitudCentro = gpsTracker.latitude;
			longitudCentro = gpsTracker.longitude;
		}

		// Centra el mapa en la posicion en cuestion
		CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitudCentro, longitudCentro)).zoom(17).build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}
	}

	/**
	 * Inicia el mapa si no se ha inicializado ya.
	 * */
	@SuppressLint("NewApi")
	private void initilizeMap() {
		if (googleMap == null) {
			// getMap returns null when no map is ready; the check below shows a toast and onCreate
			// then stops.
			googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

			// Comprobar si se ha guardado correctamente
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
