/*
 * Tests DetalleOferta opened with extra "ofertaID" over the data from Carga.cargar: colours,
 * discount labels, comercio data, contact and route intents, social buttons and the coupon e-mail
 * request. The AsyncTask executor is swapped for a list, so the test checks the log file before
 * and after the background send runs. The route behaves as in DetalleComercio: with Carga.posicion
 * it gives a maps URL, and without it a settings dialog.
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
import android.widget.EditText;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.Carga;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.comercio.DetalleComercio;
import com.google.analytics.tracking.android.EasyTracker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetalleOfertaTest {

	private DetalleOferta abrir(int id) {
		return Robolectric.buildActivity(DetalleOferta.class, new Intent(RuntimeEnvironment.getApplication(), DetalleOferta.class).putExtra("ofertaID", id)).setup().get();
	}

	private static TextView tv(DetalleOferta a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static Intent pulsar(DetalleOferta a, int id) {
		// Returns the intent the click started, or null when it started none.
		return Carga.pulsar(a, a.findViewById(id));
	}

	// Cupón 103: campos, envío del e-mail, redes ocultas, comercio, sin posición -> ajustes
	@Test
	public void cupon() throws Exception {
		Carga.cargar();
		DetalleOferta a = abrir(103);
		assertEquals("Corte y peinado con descuento", EasyTracker.getInstance(a).getLastHit().get("&cd"));
		// Oferta 103 draws its name in #0394cf, while oferta 100 uses #d10a10.
		assertEquals(Color.parseColor("#0394cf"), tv(a, R.id.txt_nombre).getCurrentTextColor());
		assertEquals("15%", tv(a, R.id.txt_descuento).getText().toString());
		assertEquals("Peluquería Estafeta", tv(a, R.id.txt_comercio).getText().toString());
		assertEquals("Calle Estafeta 45", tv(a, R.id.txt_direccion).getText().toString());
		// There are two spaces between the postal code and the city.
		assertEquals("31001  Pamplona", tv(a, R.id.txt_postal_ciudad).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.email).getVisibility());
		// nanoTime makes the address unique, so a matching line in the log cannot come from an
		// earlier run.
		String email = "t" + System.nanoTime() + "@correo.example";
		((EditText) a.findViewById(R.id.edit_email)).setText(email);
		List<Runnable> fondo = new ArrayList<Runnable>();
		// The background task's runnable is collected instead of run, so the click returns before
		// anything is sent.
		ShadowPausedAsyncTask.overrideExecutor(fondo::add);
		// Sending starts no activity, so pulsar returns null.
		assertNull(pulsar(a, R.id.boton_email));
		// el envío va en segundo plano: al pulsar aún no ha salido
		Path log = Paths.get("stubs/feed/cupones.log");
		// The expected log line is the comercio's key, the oferta id and the e-mail, separated by
		// spaces.
		String linea = "peluqueria-estafeta 103 " + email;
		// The exists check lets this pass when no log has been written yet.
		assertFalse(Files.exists(log) && Files.readAllLines(log).contains(linea));
		// The background job runs now, then the main looper is idled so the toast posted after it
		// appears.
		fondo.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Files.readAllLines(log).contains(linea));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Solicitud enviada"));
		for (int id : new int[] { R.id.btnFacebook, R.id.btnTwitter, R.id.btnLinkedin, R.id.separadorRS })
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
		Intent i = pulsar(a, R.id.txt_comercio);
		assertEquals(DetalleComercio.class.getName(), i.getComponent().getClassName());
		assertEquals(12, i.getIntExtra("comercioID", 0));
		// No position is set, so the route raises the dialog, and its positive button opens the
		// location settings.
		assertNull(pulsar(a, R.id.btnComoLlegar));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	// Oferta 100: sin formulario, unidades, teléfono, ruta con posición, redes
	@Test
	public void ofertaConPosicion() {
		Carga.cargar();
		// The position is set before opening, so the route URL gets saddr 42.81,-1.65.
		Carga.posicion(42.81, -1.65);
		DetalleOferta a = abrir(100);
		assertEquals(View.GONE, a.findViewById(R.id.email).getVisibility());
		assertEquals(Color.parseColor("#d10a10"), tv(a, R.id.txt_nombre).getCurrentTextColor());
		assertEquals("20%", tv(a, R.id.txt_descuento).getText().toString());
		// Oferta 100 shows how many units are left.
		assertEquals("quedan 5 unidades", tv(a, R.id.txt_actividad).getText().toString());
		Intent i = pulsar(a, R.id.layoutTelefono);
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:948000001", i.getDataString());
		assertEquals("http://maps.google.com/maps?saddr=42.81,-1.65&daddr=42.8169,-1.6446&mode=driving", pulsar(a, R.id.btnComoLlegar).getDataString());
		assertEquals("https://www.facebook.com/panaderiasannicolas", pulsar(a, R.id.btnFacebook).getDataString());
		assertEquals("https://twitter.com/panaderiasnico", pulsar(a, R.id.btnTwitter).getDataString());
		i = pulsar(a, R.id.btnLinkedin);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://www.linkedin.com/company/panaderia-san-nicolas", i.getDataString());
	}

	// Etiqueta por campo (precio fijo, personalizado) y días agotados
	@Test
	public void etiquetas() {
		Carga.cargar();
		// Ofertas 101 and 104 show a fixed price with "€" in place of a percentage.
		assertEquals("49 €", tv(abrir(101), R.id.txt_descuento).getText().toString());
		assertEquals("12 €", tv(abrir(104), R.id.txt_descuento).getText().toString());
		DetalleOferta a = abrir(102);
		// Oferta 102 shows its own text as the label, and its counter reports 0 days left.
		assertEquals("2x1 en cafés", tv(a, R.id.txt_descuento).getText().toString());
		assertEquals("quedan 0 días", tv(a, R.id.txt_actividad).getText().toString());
	}
}
