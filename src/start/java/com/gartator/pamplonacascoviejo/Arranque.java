/*
 * Starts the app under Robolectric and waits on the main looper until the launcher asks for its
 * next screen. It then builds that screen from that very intent and prints one line per offer
 * card, giving its name, shop and activity texts. It stops early with a message as soon as any
 * alert dialog appears.
 */
package com.gartator.pamplonacascoviejo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.oferta.ListaOfertas;
import com.huewu.pla.lib.MultiColumnListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Arranque de la app en Robolectric, su anfitrion aqui: abre el lanzador, espera la cadena de
 * carga (actividades, comercios, ofertas, noticias), abre la pantalla que esta pide e imprime lo
 * que muestra. No es una prueba: solo lo ejecuta el perfil "arrancar" del README.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		Intent siguiente = null;
		// Up to 600 rounds of 100 ms, about a minute; each round idles the main looper so that
		// work the loading chain posts back to it can run.
		for (int i = 0; i < 600 && siguiente == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			siguiente = shadowOf(inicio).getNextStartedActivity();
			if (ShadowAlertDialog.getLatestAlertDialog() != null) {
				System.out.println("La carga ha fallado: Error: Acceso Internet");
				return;
			}
		}
		ListaOfertas lista = Robolectric.buildActivity(ListaOfertas.class, siguiente).setup().get();
		MultiColumnListView columnas = (MultiColumnListView) lista.findViewById(R.id.list);
		ListAdapter fichas = columnas.getAdapter();
		System.out.println("ListaOfertas: " + fichas.getCount() + " ofertas");
		for (int i = 0; i < fichas.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh card for each row.
			View ficha = fichas.getView(i, null, columnas);
			System.out.println("- " + texto(ficha, R.id.txt_nombre) + " | " + texto(ficha, R.id.txt_comercio)
					+ " | " + texto(ficha, R.id.txt_actividad));
		}
	}

	private static String texto(View ficha, int id) {
		return ((TextView) ficha.findViewById(id)).getText().toString();
	}
}
