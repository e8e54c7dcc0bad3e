/*
 * Robolectric tests of the offer list activity. Each test opens the activity with the Intent from
 * Carga.cargar() and checks the cards, the click into DetalleOferta, the accent- and
 * case-insensitive search, the sort dialog with and without a device position, and the wide-screen
 * layout. Carga supplies five fixed offers whose titles, in load order, are T0–T4.
 * FiltroOfertasTest imports abrir, idle and these titles.
 */
package com.gartator.pamplonacascoviejo.oferta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.Carga;
import com.gartator.pamplonacascoviejo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListaOfertasTest {

	/**
	 * setup() drives the activity through create, start and resume, so its views are filled and
	 * laid out before a test reads them.
	 */
	static ListaOfertas abrir(Intent i) {
		return Robolectric.buildActivity(ListaOfertas.class, i).setup().get();
	}

	static void idle() {
		// Runs every task queued on the main looper, so starts and dialogs posted by a click exist
		// before the test looks for them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * These are the titles in the order the list shows before any sort; the sorted orders below
	 * are permutations of them.
	 */
	static final String T0 = "Descuento en pastelería", T1 = "Botas de montaña a precio fijo", T2 = "2x1 en cafés",
			T3 = "Corte y peinado con descuento", T4 = "Tarta de cumpleaños por 12 €";

	// Una ficha por oferta; tocarla abre DetalleOferta con su ofertaID
	@Test
	public void fichasYDetalle() {
		ListaOfertas a = abrir(Carga.cargar());
		assertEquals(Arrays.asList(T0, T1, T2, T3, T4), Carga.titulos(a));
		// The first and fourth cards are expected with different title colours.
		TextView t = Carga.ficha(a, 0).findViewById(R.id.txt_nombre);
		assertEquals(Color.parseColor("#d10a10"), t.getCurrentTextColor());
		assertEquals("20%", Carga.texto(a, 0, R.id.txt_descuento));
		assertEquals("Panadería San Nicolás", Carga.texto(a, 0, R.id.txt_comercio));
		assertEquals("quedan 5 unidades", Carga.texto(a, 0, R.id.txt_actividad));
		t = Carga.ficha(a, 3).findViewById(R.id.txt_nombre);
		assertEquals(Color.parseColor("#0394cf"), t.getCurrentTextColor());
		assertEquals("Ver Cupón", Carga.texto(a, 3, R.id.txt_actividad));
		// The tap must put offer id 103 under ofertaID. The -1 default makes a missing extra fail
		// the assert.
		Carga.ficha(a, 3).performClick();
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DetalleOferta.class.getName(), i.getComponent().getClassName());
		assertEquals(103, i.getIntExtra("ofertaID", -1));
	}

	// Reglas: distintivo y bloque de precios por tipo y campo; días restantes y su tope en 0
	@Test
	public void fichasPorTipoYCampo() {
		ListaOfertas a = abrir(Carga.cargar());
		String[] badge = { "20%", "49 €", T2, "15%", "12 €" };
		for (int i = 0; i < 5; i++) {
			assertEquals(badge[i], Carga.texto(a, i, R.id.txt_descuento));
			// Only card 3 shows the before/after price block, and the others show the summary
			// instead. Card 2's badge is its own title.
			int v = i == 3 ? View.VISIBLE : View.GONE;
			assertEquals(v, Carga.ficha(a, i).findViewById(R.id.txt_ahoraeuros).getVisibility());
			assertEquals(i == 3 ? View.GONE : View.VISIBLE, Carga.ficha(a, i).findViewById(R.id.txt_resumen).getVisibility());
		}
		assertEquals("20 €", Carga.texto(a, 3, R.id.txt_eurosantes));
		assertEquals("15%", Carga.texto(a, 3, R.id.txt_numahorro));
		String ahora = Carga.texto(a, 3, R.id.txt_ahoraeuros);
		// 20 € with 15% off gives 20 × 0.85 = 17. The pattern accepts both "17 €" and "17.00 €".
		assertTrue(ahora, ahora.matches("17(\\.00)? €"));
		assertEquals("Zapatería Chapitela", Carga.texto(a, 1, R.id.txt_comercio));
		// Remaining days are capped at 0, so card 2 shows 0 rather than a negative count.
		assertEquals("quedan 0 días", Carga.texto(a, 2, R.id.txt_actividad));
		String d = Carga.texto(a, 1, R.id.txt_actividad);
		// Card 1's count depends on today's date, so only a positive number without a leading zero
		// is required.
		assertTrue(d, d.matches("quedan [1-9][0-9]* días"));
		assertEquals("Ver Cupón", Carga.texto(a, 4, R.id.txt_actividad));
	}

	// Buscar sin acentos ni mayúsculas en título, comercio, texto y pie; vacío lista todo
	@Test
	public void busqueda() {
		ListaOfertas a = abrir(Carga.cargar());
		// Upper case without the accent still finds "pastelería" in T0's title.
		assertEquals(Arrays.asList(T0), Carga.buscar(a, "PASTELERIA"));
		assertEquals(Arrays.asList(T3, T4), Carga.buscar(a, "cupon"));
		// Neither "Txoko" nor "OTONO" is in a title, so these matches come from the offers' other
		// searched fields.
		assertEquals(Arrays.asList(T2), Carga.buscar(a, "Txoko"));
		assertEquals(Arrays.asList(T1), Carga.buscar(a, "OTONO"));
		assertEquals(Arrays.asList(T1, T2), Carga.buscar(a, "días"));
		// An empty query matches every offer.
		assertEquals(5, Carga.buscar(a, "").size());
	}

	// Alfabeticamente, Cancelar y Por posición con GPS
	@Test
	public void ordenar() {
		ListaOfertas a = abrir(Carga.cargar());
		// Carga.ordenar picks a sort-dialog option by index. Option 2 cancels, so the order stays
		// as loaded and no further dialog replaces this one.
		AlertDialog d = Carga.ordenar(a, 2);
		assertEquals(Arrays.asList(T0, T1, T2, T3, T4), Carga.titulos(a));
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		Carga.ordenar(a, 0);
		// Alphabetical order puts "2x1" before the letters, then Botas, Corte, Descuento, Tarta.
		assertEquals(Arrays.asList(T2, T1, T3, T0, T4), Carga.titulos(a));
		// With a position set, option 1 reorders by that position, and T4 stays last.
		Carga.posicion(42.8178, -1.6418);
		Carga.ordenar(a, 1);
		assertEquals(Arrays.asList(T3, T1, T2, T0, T4), Carga.titulos(a));
	}

	// Por posición sin posición muestra el aviso; Ajustes abre los ajustes de ubicación
	@Test
	public void ordenarSinPosicion() {
		ListaOfertas a = abrir(Carga.cargar());
		// Without a position, option 1 opens a second dialog and leaves the order as loaded.
		AlertDialog d = Carga.ordenar(a, 1);
		AlertDialog g = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(d, g);
		assertEquals(Arrays.asList(T0, T1, T2, T3, T4), Carga.titulos(a));
		// The positive button of that second dialog must open the location source settings.
		g.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	// Regla: pantalla ancha usa lista_ofertas_grande (botones de 64dp) y muestra las fichas
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void pantallaGrande() {
		ListaOfertas a = abrir(Carga.cargar());
		float dp = a.getResources().getDisplayMetrics().density;
		// 64dp converted with the screen density; at density 2 this is 128 px. The value only
		// matches if the wide qualifier selects lista_ofertas_grande.
		assertEquals((int) (64 * dp), a.findViewById(R.id.ordenar).getLayoutParams().height);
		assertEquals(5, Carga.titulos(a).size());
	}
}
