/*
 * Shows every comercio in the list passed under the "key" extra as a marker on one map, with an
 * icon chosen by tipo and the firstname as title. Tapping a marker's info window opens
 * DetalleComercio for the comercio whose firstname matches that title. The map is built only after
 * CheckState finds the shared lists loaded and a network connected. The camera centres on the
 * phone's location when GPSTracker has one, otherwise on the last comercio placed.
 */
package com.gartator.pamplonacascoviejo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.gartator.pamplonacascoviejo.comercio.DetalleComercio;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MapaGeneral extends FragmentActivity {

	// Google Map
	private GoogleMap googleMap;
	ArrayList<Comercio> listaComercios;
	private double latitud = 0.0;
	private double longitud = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

//		Sin barra del Activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature above has to run before setContentView, which is the order used
		// here.
		setContentView(R.layout.activity_mapa_general);

		// ----------------------------------
		// --COMPROBAR QUE EXISTEN DATOS--- //
		// COMPROBAR TAMBIEN QUE HAY INTERNET//
		// ----------------------------------
		CheckState check = new CheckState(this);
		
		// Both checks always run; either one may finish the activity on its own, and the map is
		// built only when both pass.
		boolean VariablesGlobales = check.appIsStable();
		boolean internet = check.appHasInternet();
		
		if (VariablesGlobales && internet){
			
			listaComercios = getIntent().getParcelableArrayListExtra("key");

			// Iniciar Mapa
			initilizeMap();
			// Sin mapa solo queda el aviso de initilizeMap
			if (googleMap == null) return;

			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);

			// Each pass overwrites latitud and longitud, so after the loop they hold the last
			// comercio's coordinates, used below as the fallback centre; an empty list leaves them
			// at 0.0, 0.0.
			for (int i = 0; i < listaComercios.size(); i++) {

				latitud = Double.valueOf(listaComercios.get(i).getLatitud());
				longitud = Double.valueOf(listaComercios.get(i).getLongitud());

				MarkerOptions marker = new MarkerOptions().position(new LatLng(latitud, longitud)).title(listaComercios.get(i).getFirstname());
				if (listaComercios.get(i).getTipo().equals("Comercio")) {
					marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_comercios));
				}
				if (listaComercios.get(i).getTipo().equals("Hosteleria")) {
					marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_restaurantes));
				}
				if (listaComercios.get(i).getTipo().equals("Servicios")) {
					marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_servicios));
				}

				googleMap.addMarker(marker);
			}

			googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				public void onInfoWindowClick(Marker marker) {
					for (Comercio co : listaComercios) {
						// Markers are matched back to comercios by firstname; the first comercio
						// with that name starts its DetalleComercio.
						if (marker.getTitle().equals(co.getFirstname())) {
							Intent intent = new Intent(MapaGeneral.this, DetalleComercio.class);
							intent.putExtra("comercioID", co.getId());
							startActivity(intent);
							break;
						}
					}
				}
			});

			// Si se tienen la posicion del telefono
			GPSTracker gpsTracker = new GPSTracker(this);

			// Example: with three comercios and no location fix, the camera centres on the third
			// one at zoom 17.
			double latitudCentro = latitud;
			double longitudCentro = longitud;
			// When GPSTracker can get a location, its latitude and longitude fields replace the
			// fallback centre.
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
			// getMap yields null if the map fragment has no map ready, and the toast below reports
			// it.
			googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

			// Comprobar si se ha guardado correctamente
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
