/*
 * Tests the activity filter screen, where each row shows an actividad, its comercio count and a
 * checkbox. Tapping rows toggles their selection, and botonOk starts ListaComercio with CALLER
 * "FiltroActividad" and finishes the screen. ok() rebuilds that list from the started intent with
 * ListaComercioTest helpers, so the filter is judged by the names the list shows. @Before reloads
 * the data and builds a new filter screen for each test.
 */
package com.gartator.pamplonacascoviejo.comercio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.Carga;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FiltroComerciosTest {

	MyApplication app;
	FiltroActividadesComercios f;

	@Before
	public void cargar() {
		assertNotNull(Carga.cargar());
		app = (MyApplication) RuntimeEnvironment.getApplication();
		f = Robolectric.buildActivity(FiltroActividadesComercios.class).setup().get();
	}

	ListView filas() {
		return (ListView) f.findViewById(R.id.list);
	}

	void tocar(int... filas) {
		// Rows are reached by child index, so only rows already laid out can be tapped.
		for (int i : filas) filas().getChildAt(i).performClick();
	}

	ListaComercio ok() {
		f.findViewById(R.id.botonOk).performClick();
		Intent i = shadowOf(f).getNextStartedActivity();
		assertEquals("FiltroActividad", i.getStringExtra("CALLER"));
		assertTrue(f.isFinishing());
		return ListaComercioTest.abrir(i);
	}

	// Filas, seleccion, lista filtrada sin repetidos; Back la reabre sin filtro
	@Test
	public void filtrar() {
		assertEquals(5, filas().getChildCount());
		assertEquals("Alimentación", ((TextView) filas().getChildAt(0).findViewById(R.id.txtActividad)).getText());
		// "2" is the number of comercios under Alimentación.
		assertEquals("2", ((TextView) filas().getChildAt(0).findViewById(R.id.txtTotalActividad)).getText());
		// Rows 0 and 2 are selected; a comercio under both selected actividades must still be
		// listed once.
		tocar(0, 2);
		assertTrue(((CheckBox) filas().getChildAt(2).findViewById(R.id.checkBox)).isChecked());
		ListaComercio l = ok();
		assertEquals("Panadería San Nicolás|Bar Txoko Mayor", ListaComercioTest.nombres(l));
		// Back restarts the list without CALLER and clears the application's filter flag, so all
		// four comercios return.
		l.onBackPressed();
		assertTrue(l.isFinishing());
		Intent i = shadowOf(l).getNextStartedActivity();
		assertNull(i.getStringExtra("CALLER"));
		assertFalse(app.isFiltroActividad());
		assertEquals(4, ListaComercioTest.nombres(ListaComercioTest.abrir(i)).split("\\|").length);
	}

	// Filtro activo sin nada seleccionado -> todos; la busqueda no vacia la lista de la app
	@Test
	public void filtroSinSeleccion() {
		// Two taps on the same row leave it unchecked, so the filter is on with nothing selected.
		tocar(3, 3);
		assertFalse(((CheckBox) filas().getChildAt(3).findViewById(R.id.checkBox)).isChecked());
		ListaComercio l = ok();
		assertEquals(4, ListaComercioTest.nombres(l).split("\\|").length);
		// Searching narrows only what is shown; the list in the application keeps all four.
		assertEquals("Zapatería Chapitela", ListaComercioTest.buscar(l, "zapateria"));
		assertEquals(4, app.getListaComercios().size());
	}
}
