/*
 * Checks three UI pieces against the loaded data: the shop list adapter over a filtered list, the
 * photo adapter chosen by a shop's index, and the layout of the activity list screen. The first
 * two call Carga.cargar first so the application's lists are filled.
 */
package com.gartator.pamplonacascoviejo;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.actividad.ListaComercioActividad;
import com.gartator.pamplonacascoviejo.comercio.Comercio;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptadoresTest {

	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	// CustomAdapter sobre la lista filtrada (también con fila reciclada)
	@Test
	public void customAdapter() {
		Carga.cargar();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		ArrayList<Comercio> filtrada = new ArrayList<Comercio>();
		filtrada.add(app.getListaComercios().get(3));
		filtrada.add(app.getListaComercios().get(1));
		// The adapter reads this filtered list, so position 0 shows the shop at index 3 of the
		// full list and position 1 shows the one at index 1.
		app.setListaComerciosFiltrada(filtrada);
		CustomAdapter ad = new CustomAdapter(app);
		assertEquals(2, ad.getCount());
		View v = ad.getView(0, null, null);
		assertEquals("Zapatería Chapitela", texto(v, R.id.txt_nombre));
		assertEquals("Calle Chapitela 7\n31001 Pamplona\nTel: 948000004", texto(v, R.id.txt_resumen));
		// Passing the row back as convertView must reuse it and overwrite its texts with the
		// second shop's.
		assertSame(v, ad.getView(1, v, null));
		assertEquals("Bar Txoko Mayor", texto(v, R.id.txt_nombre));
		assertEquals("Pintxos, cafés y menú del día", texto(v, R.id.txt_descripcion));
	}

	// AdapatadorImagenesDetalle: fotos del comercio por su índice
	@Test
	public void adaptadorImagenes() {
		Carga.cargar();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The second argument is the shop's index in the full list: shop 0 has two photos and shop
		// 2 has none.
		AdapatadorImagenesDetalle ad = new AdapatadorImagenesDetalle(app, 0);
		assertEquals(2, ad.getCount());
		assertTrue(ad.getView(1, null, null) instanceof ImageView);
		assertEquals(0, new AdapatadorImagenesDetalle(app, 2).getCount());
	}

	// ListaComercioActividad muestra su layout
	@Test
	public void listaComercioActividad() {
		ListaComercioActividad a = Robolectric.buildActivity(ListaComercioActividad.class).setup().get();
		View raiz = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) raiz).getOrientation());
	}
}
