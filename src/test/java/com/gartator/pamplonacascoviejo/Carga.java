package com.gartator.pamplonacascoviejo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.huewu.pla.lib.MultiColumnListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Ayuda de las pruebas: corre la cadena de carga del lanzador sobre el sustituto de feeds y lee
 * las fichas de la lista en columnas.
 */
public final class Carga {

	private Carga() {
	}

	/**
	 * Abre Inicio y espera a la cadena (actividades, comercios, ofertas, noticias). Devuelve el
	 * intent de la pantalla que abre al final, o null si muestra el dialogo de error.
	 */
	public static Intent cargar() {
		return esperarSiguiente(Robolectric.buildActivity(Inicio.class).setup().get());
	}

	/** Espera (hasta 30 s) a que la actividad pida abrir otra o muestre un dialogo. */
	public static Intent esperarSiguiente(Activity actividad) {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent siguiente = shadowOf(actividad).getNextStartedActivity();
			if (siguiente != null) {
				return siguiente;
			}
			if (ShadowAlertDialog.getLatestAlertDialog() != null) {
				return null;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("la cadena de carga no ha terminado");
	}

	/** La ficha numero i de la lista: el sustituto pone el elemento i en la columna i % 2. */
	public static View ficha(MultiColumnListView lista, int i) {
		ViewGroup columnas = (ViewGroup) ((ViewGroup) lista.getChildAt(0)).getChildAt(0);
		return ((ViewGroup) columnas.getChildAt(i % 2)).getChildAt(i / 2);
	}

	/** Da al LocationManager de Robolectric una posicion GPS. */
	public static void posicion(double latitud, double longitud) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitud);
		l.setLongitude(longitud);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}
}
