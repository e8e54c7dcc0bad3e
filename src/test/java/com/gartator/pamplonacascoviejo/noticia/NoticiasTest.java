/*
 * Tests ListaNoticias and DetalleNoticia over the data from Carga.cargar. The news screen loads a
 * portal URL in its WebView, sends its screen name to EasyTracker, lists one row per loaded
 * noticia and links to comercios and ofertas. portal holds the checks shared by the normal and
 * large layouts, which differ only in the icon height. ir builds a new screen for each link, since
 * a click finishes the activity.
 */
package com.gartator.pamplonacascoviejo.noticia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.Carga;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.comercio.ListaComercio;
import com.gartator.pamplonacascoviejo.oferta.ListaOfertas;
import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NoticiasTest {

	private static ListaNoticias portal(int altoIconoDp) {
		ListaNoticias a = Robolectric.buildActivity(ListaNoticias.class).setup().get();
		assertEquals("http://www.portal-noticias.example/fidelizacion/", shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("Lista de Noticias", EasyTracker.getInstance(a).getLastHit().get("&cd"));
		// The height in pixels is divided by the density and rounded back to dp: 48 on the normal
		// layout, 64 at w800dp.
		assertEquals(altoIconoDp, Math.round(a.findViewById(R.id.ofertas).getLayoutParams().height / a.getResources().getDisplayMetrics().density));
		return a;
	}

	private static void ir(int id, Class<?> destino) {
		ListaNoticias a = Robolectric.buildActivity(ListaNoticias.class).setup().get();
		assertEquals(destino.getName(), Carga.pulsar(a, a.findViewById(id)).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	// Portal en el WebView (diseño normal), barras e iconos a comercios y ofertas
	@Test
	public void listaNoticias() {
		// The list rows come from the loaded data, so loading goes first.
		Carga.cargar();
		portal(48);
		ir(R.id.layoutComercios, ListaComercio.class);
		ir(R.id.layoutOfertas, ListaOfertas.class);
		ir(R.id.establecimientos, ListaComercio.class);
		ir(R.id.ofertas, ListaOfertas.class);
	}

	// Pantalla ancha -> diseño grande
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void listaNoticiasGrande() {
		Carga.cargar();
		portal(64);
	}

	// Una fila NoticiasView por noticia cargada; tocar la segunda abre DetalleNoticia
	@Test
	public void detalleNoticia() {
		Carga.cargar();
		ListaNoticias l = Robolectric.buildActivity(ListaNoticias.class).setup().get();
		ListView lista = l.findViewById(R.id.listaNoticias);
		String[] titulos = { "Feria de artesanía en la Plaza del Castillo", "Horario especial de San Fermín" };
		// The adapter holds one entry per loaded noticia, two here.
		assertEquals(2, lista.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(titulos[i], ((TextView) lista.getChildAt(i).findViewById(R.id.txtnoticias)).getText().toString());
		}
		assertTrue(((TextView) lista.getChildAt(0).findViewById(R.id.txtcontenido)).getText().toString().startsWith("Este fin de semana"));
		// Tapping the second row starts DetalleNoticia, and that intent is used to build it.
		shadowOf(lista).performItemClick(1);
		Intent i = shadowOf(l).getNextStartedActivity();
		assertEquals(DetalleNoticia.class.getName(), i.getComponent().getClassName());
		DetalleNoticia a = Robolectric.buildActivity(DetalleNoticia.class, i).setup().get();
		// The detail screen reports the noticia's title as its screen name.
		assertEquals(titulos[1], EasyTracker.getInstance(a).getLastHit().get("&cd"));
		assertEquals(titulos[1], ((TextView) a.findViewById(R.id.txtTitulo)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.txtcontenido)).getText().toString().startsWith("Durante las fiestas"));
		assertTrue(a.findViewById(R.id.imagenNoticia) instanceof ImageView);
	}
}
