/*
 * Reads a one-off device position at construction by asking the location service for the last
 * known fix, GPS first and network second, and stops at the first provider that has one. The
 * result is left in the public latitude and longitude fields. canGetLocation tells whether any
 * provider answered, so it must be checked before the coordinates mean anything, and
 * showSettingsAlert can then offer the location settings. Nothing listens for updates, so a newer
 * position needs a new instance.
 */
package com.gartator.pamplonacascoviejo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Posicion del telefono. Al crearse toma la ultima posicion conocida, primero del GPS y si no de
 * la red. No se registra para recibir actualizaciones.
 */
public class GPSTracker {

	private final Context mContext;
	/**
	 * Set only when a fix was found; it stays false when every provider is off, has no fix, or is
	 * refused for lack of permission.
	 */
	private boolean canGetLocation = false;

	/**
	 * Stays 0 without a fix, so 0,0 cannot be told apart from no position without canGetLocation.
	 */
	public double latitude = 0;
	public double longitude = 0;

	public GPSTracker(Context context) {
		this.mContext = context;

		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		String[] proveedores = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String proveedor : proveedores) {
			try {
				if (locationManager.isProviderEnabled(proveedor)) {
					Location location = locationManager.getLastKnownLocation(proveedor);
					if (location != null) {
						latitude = location.getLatitude();
						longitude = location.getLongitude();
						canGetLocation = true;
						break;
					}
				}
			} catch (SecurityException e) {
				// Sin permiso de localizacion
				e.printStackTrace();
			}
		}
	}

	// true si el dispositivo ha dado una posicion
	public boolean canGetLocation() {
		return canGetLocation;
	}

	/**
	 * Avisa de que la localizacion esta desactivada. "Ajustes" abre los ajustes de ubicacion.
	 * El Context debe ser un Activity para poder mostrar el dialogo.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS desactivado");
		alertDialog.setMessage("No se puede obtener tu posición. ¿Quieres activar la ubicación en los ajustes?");
		alertDialog.setPositiveButton("Ajustes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				mContext.startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
