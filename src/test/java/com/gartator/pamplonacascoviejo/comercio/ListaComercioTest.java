/*
 * Tests ListaComercio over the data Carga.cargar puts in MyApplication: the cards, a tap to the
 * detail, search, the sort menu, sorting by position, the section bars and the large-screen
 * layout. The static helpers abrir, nombres and buscar are also used by FiltroComerciosTest to
 * read a list built from its own intent. nombres joins the card titles with "|", so a single
 * string comparison checks both content and order.
 */
package com.gartator.pamplonacascoviejo.comercio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.gartator.pamplonacascoviejo.Carga;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.noticia.ListaNoticias;
import com.gartator.pamplonacascoviejo.oferta.ListaOfertas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListaComercioTest {

	MyApplication app;

	@Before
	public void cargar() {
		// Loading must succeed before the application's lists are used or changed.
		assertNotNull(Carga.cargar());
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	static ListaComercio abrir(Intent i) {
		return Robolectric.buildActivity(ListaComercio.class, i).setup().get();
	}

	ListaComercio abrir() {
		return abrir(new Intent(app, ListaComercio.class));
	}

	static String nombres(ListaComercio a) {
		return String.join("|", Carga.titulos(a));
	}

	static String buscar(ListaComercio a, String t) {
		return String.join("|", Carga.buscar(a, t));
	}

	// Fichas y tap a DetalleComercio; descripcion vacia oculta
	@Test
	public void fichas() {
		// The application's list is changed before opening, so the fourth card is built with an
		// empty description.
		app.getListaComercios().get(3).setDescricion("");
		ListaComercio a = abrir();
		assertEquals("Panadería San Nicolás|Bar Txoko Mayor|Peluquería Estafeta|Zapatería Chapitela", nombres(a));
		assertEquals("Pan artesano y bollería", Carga.texto(a, 0, R.id.txt_descripcion));
		// The summary joins the address, postal code with city, and "Tel: " with the phone, one
		// per line.
		assertEquals("Calle San Nicolás 12\n31001 Pamplona\nTel: 948000001", Carga.texto(a, 0, R.id.txt_resumen));
		assertEquals("Alimentación, Restauración", Carga.texto(a, 0, R.id.txt_actividad));
		assertEquals(View.VISIBLE, Carga.ficha(a, 0).findViewById(R.id.txt_descripcion).getVisibility());
		assertEquals(View.GONE, Carga.ficha(a, 3).findViewById(R.id.txt_descripcion).getVisibility());
		// The third card is comercio 12, which must reach DetalleComercio as "comercioID".
		Carga.ficha(a, 2).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DetalleComercio.class.getName(), i.getComponent().getClassName());
		assertEquals(12, i.getIntExtra("comercioID", -1));
	}

	// Busqueda por todos los campos, sin acentos ni mayusculas
	@Test
	public void busqueda() {
		ListaComercio a = abrir();
		// Matching ignores case and accents: "ZAPATERIA" finds "Zapatería".
		assertEquals("Zapatería Chapitela", buscar(a, "ZAPATERIA"));
		assertEquals("Peluquería Estafeta", buscar(a, "948000003"));
		// Actividad names are searched too: both comercios under Restauración come back.
		assertEquals("Panadería San Nicolás|Bar Txoko Mayor", buscar(a, "restauracion"));
		assertEquals("Panadería San Nicolás", buscar(a, "FAMILIAR"));
		assertEquals("Peluquería Estafeta", buscar(a, "mechas"));
		assertEquals("Bar Txoko Mayor", buscar(a, "calle mayor"));
		assertEquals("Zapatería Chapitela", buscar(a, "complementos"));
		// An empty query keeps all four.
		assertEquals(4, buscar(a, "").split("\\|").length);
	}

	// Alfabeticamente, Por Nº de Ofertas, Cancelar
	@Test
	public void ordenar() {
		ListaComercio a = abrir();
		// The menu index picks the sort: 0 alphabetical, 1 by position, 2 by number of ofertas, 3
		// cancel.
		Carga.ordenar(a, 0);
		assertEquals("Bar Txoko Mayor|Panadería San Nicolás|Peluquería Estafeta|Zapatería Chapitela", nombres(a));
		Carga.ordenar(a, 2);
		assertTrue(nombres(a).startsWith("Panadería San Nicolás|"));
		Carga.ordenar(a, 3);
		// Cancel keeps the order left by the sort before it.
		assertTrue(nombres(a).startsWith("Panadería San Nicolás|"));
	}

	// Por posicion, sin posicion -> dialogo de ajustes
	@Test
	public void ordenarPorPosicion() {
		ListaComercio a = abrir();
		// With no position, sorting by position opens a dialog instead of sorting.
		Carga.ordenar(a, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the work posted by the button click runs before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		// From a point near Calle Estafeta the nearest comercio comes first.
		Carga.posicion(42.8178, -1.6418);
		Carga.ordenar(a, 1);
		assertEquals("Peluquería Estafeta|Zapatería Chapitela|Bar Txoko Mayor|Panadería San Nicolás", nombres(a));
	}

	// Barras de seccion limpian el filtro
	@Test
	public void barras() {
		// Views and destinations are paired by index: two section bars and two icons.
		int[] bar = { R.id.layoutNoticias, R.id.layoutOfertas, R.id.noticias, R.id.ofertas };
		Class<?>[] dest = { ListaNoticias.class, ListaOfertas.class, ListaNoticias.class, ListaOfertas.class };
		for (int k = 0; k < 4; k++) {
			// Every pass marks actividad 1 and turns the filter on, so each view is checked
			// against an active filter.
			app.getListaActividades().get(1).setSeleccionado(true);
			app.setFiltroActividad(true);
			ListaComercio a = abrir();
			a.findViewById(bar[k]).performClick();
			assertEquals(dest[k].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
			assertFalse(app.isFiltroActividad());
			assertFalse(app.getListaActividades().get(1).isSeleccionado());
		}
	}

	// Regla: pantalla grande -> lista_comercios_grande con fichas
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void grande() {
		ListaComercio a = abrir();
		// On a w800dp screen the sort bar is 64dp, changed to pixels with the screen density.
		assertEquals(Math.round(64 * a.getResources().getDisplayMetrics().density), a.findViewById(R.id.ordenar).getLayoutParams().height);
		assertEquals(4, nombres(a).split("\\|").length);
	}
}
