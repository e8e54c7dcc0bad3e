package com.gartator.pamplonacascoviejo.noticia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.Carga;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.comercio.ListaComercio;
import com.gartator.pamplonacascoviejo.oferta.ListaOfertas;
import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NoticiasTest {

	private static ListaNoticias portal(int anchoIconoDp) {
		ListaNoticias a = Robolectric.buildActivity(ListaNoticias.class).setup().get();
		assertEquals("http://www.portal-noticias.example/fidelizacion/", shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("Lista de Noticias", EasyTracker.getInstance(a).getLastHit().get("&cd"));
		assertEquals(anchoIconoDp, Math.round(a.findViewById(R.id.ofertas).getLayoutParams().width / a.getResources().getDisplayMetrics().density));
		return a;
	}

	private static void ir(int id, Class<?> destino) {
		ListaNoticias a = Robolectric.buildActivity(ListaNoticias.class).setup().get();
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(destino.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	// Job 12/18: portal en el WebView (diseño normal), barras e iconos a comercios y ofertas
	@Test
	public void listaNoticias() {
		Carga.cargar();
		portal(48);
		ir(R.id.layoutComercios, ListaComercio.class);
		ir(R.id.layoutOfertas, ListaOfertas.class);
		ir(R.id.establecimientos, ListaComercio.class);
		ir(R.id.ofertas, ListaOfertas.class);
	}

	// Job 12: pantalla ancha -> diseño grande
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void listaNoticiasGrande() {
		Carga.cargar();
		portal(64);
	}

	// Job 14/18: DetalleNoticia por "pos" y la fila NoticiasView
	@Test
	public void detalleNoticia() {
		Carga.cargar();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		DetalleNoticia a = Robolectric.buildActivity(DetalleNoticia.class, new Intent(app, DetalleNoticia.class).putExtra("pos", 1)).setup().get();
		assertEquals("Horario especial de San Fermín", EasyTracker.getInstance(a).getLastHit().get("&cd"));
		assertEquals("Horario especial de San Fermín", ((TextView) a.findViewById(R.id.txtTitulo)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.txtcontenido)).getText().toString().startsWith("Durante las fiestas"));
		assertTrue(a.findViewById(R.id.imagenNoticia) instanceof ImageView);
		NoticiasView v = new NoticiasView(a);
		v.setNoticias(app.getListaNoticias().get(0));
		assertEquals("Feria de artesanía en la Plaza del Castillo", ((TextView) v.findViewById(R.id.txtnoticias)).getText().toString());
		assertTrue(((TextView) v.findViewById(R.id.txtcontenido)).getText().toString().startsWith("Este fin de semana"));
		assertTrue(v.findViewById(R.id.imagenNoticia) instanceof ImageView);
	}
}
