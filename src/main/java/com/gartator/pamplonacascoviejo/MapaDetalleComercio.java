/*
 * Shows one comercio, passed as a parcelable extra under "key", on a map. It places one marker
 * whose icon follows the comercio's tipo and moves the camera to its coordinates at zoom 17. The
 * coordinates are kept in fields so streetView can open Street View at the same spot.
 */
package com.gartator.pamplonacascoviejo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapaDetalleComercio extends FragmentActivity {

	// Google Map
	private GoogleMap googleMap;
	Comercio miComercio;
	private double latitud = 0.0;
	private double longitud = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mapa_detalle_comercio);

		// The extra must be present; a missing one leaves miComercio null and the calls below
		// throw.
		miComercio = getIntent().getParcelableExtra("key");

		// Iniciar Mapa
		initilizeMap();

		// Sin mapa solo queda el aviso de initilizeMap; Street View sigue con las coordenadas
		if (googleMap != null) {
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		}
		
		latitud = Double.valueOf(miComercio.getLatitud());
		longitud = Double.valueOf(miComercio.getLongitud());
		
		MarkerOptions marker = new MarkerOptions().position(new LatLng(latitud, longitud)).title(miComercio.getNombre());
		// Any tipo other than the three listed keeps the default marker icon.
		if(miComercio.getTipo().equals("Comercio")) {
			marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_comercios));
		}
		if(miComercio.getTipo().equals("Hosteleria")) {
			marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_restaurantes));
		}
		if(miComercio.getTipo().equals("Servicios")) {
			marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_servicios));
		}
		
		
		if (googleMap == null) return;
        googleMap.addMarker(marker);
        
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitud, longitud)) // Centra el mapa en la posicion en cuestion
				.zoom(17).build(); // zoom de 17
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        
	}

	/**
	 * Inicia el mapa si no se ha inicializado ya.
	 * */
	@SuppressLint("NewApi")
	private void initilizeMap() {
		if (googleMap == null) {
			// getMap returns null when the map is not yet available, and the check below reports
			// that with a toast.
			googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

			// Comprobar si se ha guardado correctamente
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void streetView(View view) {
		   // Builds a google.streetview URI from the stored coordinates, e.g. latitud 42.8 and
		   // longitud -1.64 give cbll=42.8,-1.64; if no installed app handles it, startActivity
		   // throws ActivityNotFoundException.
		   Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.streetview:cbll="+latitud+","+longitud+"&cbp=1,99.56,,1,1.0&mz=10"));
		   startActivity(intent);
	}

}
