/*
 * Robolectric tests of the offer category filter. A list activity opens the filter through its
 * button, and the filter's OK starts a new list activity whose Intent carries CALLER
 * "FiltroActividadOferta". The tests then check which offers that list, its search, and its back
 * and section controls show. The helpers chain: filtro opens the filter from a list, and filtrada
 * ticks two rows and reopens the list through siguiente, which asserts the target class of each
 * started Intent. abrir, idle and the titles T0–T4 come from ListaOfertasTest by static import.
 */
package com.gartator.pamplonacascoviejo.oferta;

import static com.gartator.pamplonacascoviejo.oferta.ListaOfertasTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.Carga;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.comercio.ListaComercio;
import com.gartator.pamplonacascoviejo.noticia.ListaNoticias;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FiltroOfertasTest {

	/**
	 * Returns the Intent the activity started last and fails unless it targets class c.
	 * Robolectric does not launch that activity, so callers build it themselves from the returned
	 * Intent.
	 */
	static Intent siguiente(Activity a, Class<?> c) {
		// Runs queued main-looper work first, so a start posted by a click is already recorded.
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	// Abre el filtro con el botón de la lista
	static FiltroActividadesOfertas filtro(ListaOfertas a) {
		a.findViewById(R.id.filtroAct).performClick();
		// The filter is built from the Intent the list really sent, so any extras the list puts in
		// reach the filter.
		FiltroActividadesOfertas f = Robolectric.buildActivity(FiltroActividadesOfertas.class,
				siguiente(a, FiltroActividadesOfertas.class)).setup().get();
		idle();
		return f;
	}

	// Marca Alimentación y Restauración y pulsa OK
	static ListaOfertas filtrada(ListaOfertas a) {
		FiltroActividadesOfertas f = filtro(a);
		ListView l = f.findViewById(R.id.list);
		// Rows 0 and 2 are Alimentación and Restauración, in the row order checked by
		// filasDelFiltro; a tap on a row toggles its box.
		l.getChildAt(0).performClick();
		l.getChildAt(2).performClick();
		f.findViewById(R.id.botonOk).performClick();
		// OK must finish the filter and start a list whose CALLER extra marks it as filtered; that
		// list is what filtrada returns.
		assertTrue(f.isFinishing());
		Intent i = siguiente(f, ListaOfertas.class);
		assertEquals("FiltroActividadOferta", i.getStringExtra("CALLER"));
		return abrir(i);
	}

	// Filas con nombre y total, tocar alterna la casilla; OK sin nada marcado quita el filtro
	@Test
	public void filasDelFiltro() {
		FiltroActividadesOfertas f = filtro(abrir(Carga.cargar()));
		ListView l = f.findViewById(R.id.list);
		// Four categories plus Sin Categoría. The totals sum to 3+1+3+1+0 = 8 although only five
		// offers exist, so one offer can count in several categories.
		assertEquals(5, l.getAdapter().getCount());
		String[] nombres = { "Alimentación", "Moda", "Restauración", "Peluquería", "Sin Categoría" };
		String[] totales = { "3", "1", "3", "1", "0" };
		for (int i = 0; i < 5; i++) {
			assertEquals(nombres[i], ((TextView) l.getChildAt(i).findViewById(R.id.txtActividad)).getText().toString());
			assertEquals(totales[i], ((TextView) l.getChildAt(i).findViewById(R.id.txtTotalActividad)).getText().toString());
		}
		CheckBox c = l.getChildAt(1).findViewById(R.id.checkBox);
		assertFalse(c.isChecked());
		// Two taps on the same row leave it unticked, so the OK below is pressed with nothing
		// marked and the list must show all five offers.
		l.getChildAt(1).performClick();
		assertTrue(c.isChecked());
		l.getChildAt(1).performClick();
		assertFalse(c.isChecked());
		f.findViewById(R.id.botonOk).performClick();
		ListaOfertas a = abrir(siguiente(f, ListaOfertas.class));
		assertEquals(5, Carga.titulos(a).size());
		assertEquals(5, Carga.buscar(a, "").size());
	}

	// OK abre la lista filtrada, cada oferta una vez; la búsqueda respeta el filtro; Back lo quita
	@Test
	public void filtroBusquedaYAtras() {
		ListaOfertas a = filtrada(abrir(Carga.cargar()));
		// Alimentación and Restauración total 3 + 3 = 6, yet only three titles appear: an offer in
		// both categories is listed once.
		assertEquals(Arrays.asList(T0, T2, T4), Carga.titulos(a));
		// Unfiltered, "cupon" also finds T3 and "dias" also finds T1 (see
		// ListaOfertasTest.busqueda); both fall outside this filter, so search runs over the
		// filtered set only.
		assertEquals(Arrays.asList(T4), Carga.buscar(a, "cupon"));
		assertEquals(Arrays.asList(T2), Carga.buscar(a, "dias"));
		assertEquals(Arrays.asList(T0, T2, T4), Carga.buscar(a, ""));
		// Back finishes the filtered list and starts a fresh one, and its five titles show the
		// filter is dropped.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertEquals(5, Carga.titulos(abrir(siguiente(a, ListaOfertas.class))).size());
	}

	// Barras de sección a noticias y comercios; cada una quita el filtro
	@Test
	public void barrasDeSeccion() {
		ListaOfertas a = filtrada(abrir(Carga.cargar()));
		a.findViewById(R.id.layoutNoticias).performClick();
		assertTrue(a.isFinishing());
		siguiente(a, ListaNoticias.class);
		// After each section is left, a list opened with an empty Intent must still show all five
		// offers, so the filter is not kept across the trip.
		a = abrir(new Intent());
		assertEquals(5, Carga.titulos(a).size());
		a = filtrada(a);
		a.findViewById(R.id.layoutComercios).performClick();
		siguiente(a, ListaComercio.class);
		assertEquals(5, Carga.titulos(abrir(new Intent())).size());
		a = filtrada(abrir(new Intent()));
		// noticias and establecimientos are second controls for the same two sections and are
		// checked the same way.
		a.findViewById(R.id.noticias).performClick();
		siguiente(a, ListaNoticias.class);
		assertEquals(5, Carga.titulos(abrir(new Intent())).size());
		a = filtrada(abrir(new Intent()));
		a.findViewById(R.id.establecimientos).performClick();
		siguiente(a, ListaComercio.class);
		assertEquals(5, Carga.titulos(abrir(new Intent())).size());
	}
}
