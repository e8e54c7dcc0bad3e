/*
 * Shared helpers for the Robolectric tests. They drive the launcher's loading chain, poll for the
 * next started activity or an alert dialog, and reach into the column list's views to read, tap,
 * search and sort. Every helper idles the main looper after acting, so posted callbacks run before
 * results are read. posicion must run before the code under test builds a GPSTracker, which reads
 * the position only in its constructor.
 */
package com.gartator.pamplonacascoviejo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Ayuda de las pruebas: corre la cadena de carga del lanzador sobre el sustituto de feeds y lee
 * las fichas de las listas en columnas.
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

	/** Deja vacias las cuatro listas de la app: CheckState.appIsStable pasa sin cargar los feeds. */
	public static void listasVacias() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setListaActividades(new ArrayList<>());
		app.setListaComercios(new ArrayList<>());
		app.setListaOfertas(new ArrayList<>());
		app.setListaNoticias(new ArrayList<>());
	}

	/** Espera (hasta 30 s) a que la actividad pida abrir otra o muestre un dialogo. */
	public static Intent esperarSiguiente(Activity actividad) {
		// 300 rounds of 100 ms; the intent is checked before the dialog, so an activity that does
		// both in one round counts as success.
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
		// Reached only when neither happened in time, so the test fails instead of getting a
		// misleading null.
		throw new AssertionError("la cadena de carga no ha terminado");
	}

	/** La ficha numero i de una pantalla de lista: el sustituto pone el elemento i en la columna i % 2. */
	public static View ficha(Activity lista, int i) {
		MultiColumnListView columnas = (MultiColumnListView) lista.findViewById(R.id.list);
		// Walks a fixed view tree: the list's first child, then its first child, which holds one
		// child per column.
		ViewGroup fila = (ViewGroup) ((ViewGroup) columnas.getChildAt(0)).getChildAt(0);
		// Element i sits in column i % 2 at depth i / 2; for i = 3 that is column 1, second card.
		return ((ViewGroup) fila.getChildAt(i % 2)).getChildAt(i / 2);
	}

	/** El texto de la vista id en la ficha i. */
	public static String texto(Activity lista, int i, int id) {
		return ((TextView) ficha(lista, i).findViewById(id)).getText().toString();
	}

	/** Los titulos (txt_nombre) de todas las fichas, en orden. */
	public static List<String> titulos(Activity lista) {
		List<String> t = new ArrayList<String>();
		int n = ((MultiColumnListView) lista.findViewById(R.id.list)).getAdapter().getCount();
		for (int i = 0; i < n; i++) t.add(texto(lista, i, R.id.txt_nombre));
		return t;
	}

	/** Toca la vista y devuelve el intent que la pantalla pide abrir, o null si no pide ninguno. */
	public static Intent pulsar(Activity a, View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric hands out each started intent once, so a second call without a new start
		// returns null.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Escribe en "busqueda", pulsa la tecla de buscar y devuelve los titulos que quedan. */
	public static List<String> buscar(Activity lista, String texto) {
		EditText e = (EditText) lista.findViewById(R.id.busqueda);
		e.setText(texto);
		// Sends the search action to the field's editor-action handling, as the keyboard key
		// would.
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		return titulos(lista);
	}

	/** Pulsa "ordenar" y elige el elemento del dialogo; devuelve ese dialogo. */
	public static AlertDialog ordenar(Activity lista, int elemento) {
		lista.findViewById(R.id.ordenar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// clickOnItem picks by position in the dialog's item list, counting from 0.
		shadowOf(d).clickOnItem(elemento);
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	/** Da al LocationManager de Robolectric una posicion GPS. */
	public static void posicion(double latitud, double longitud) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitud);
		l.setLongitude(longitud);
		// Both the enabled flag and the last fix are needed, because GPSTracker skips a disabled
		// provider before asking for its fix.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}
}
