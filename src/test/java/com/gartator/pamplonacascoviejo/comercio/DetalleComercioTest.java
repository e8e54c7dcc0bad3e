/*
 * Opens DetalleComercio through an intent with extra "comercioID" over the data Carga.cargar
 * loads, and checks which views are filled or hidden for each comercio. Carga.pulsar clicks a view
 * and returns the intent it started, or null when none starts. The route button depends on
 * Carga.posicion: with a position it builds a maps URL, and without one it shows a "GPS
 * desactivado" dialog.
 */
package com.gartator.pamplonacascoviejo.comercio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.Carga;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.oferta.DetalleOferta;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetalleComercioTest {

	private DetalleComercio abrir(int id) {
		// setup() runs the whole lifecycle up to resume, so views are filled before the activity
		// is returned.
		return Robolectric.buildActivity(DetalleComercio.class, new Intent(RuntimeEnvironment.getApplication(), DetalleComercio.class).putExtra("comercioID", id)).setup().get();
	}

	private static void oculto(DetalleComercio a, int... ids) {
		// Each listed view must be GONE, not just INVISIBLE.
		for (int id : ids)
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
	}

	// Comercio 10: campos, mapa, galería, ofertas, web, teléfono, redes, Street View y ruta
	@Test
	public void comercio() {
		// Data and position are set before opening, so the route's saddr below is 42.81,-1.65.
		Carga.cargar();
		Carga.posicion(42.81, -1.65);
		DetalleComercio a = abrir(10);
		// The screen name sent to EasyTracker is the comercio's name.
		assertEquals("Panadería San Nicolás", EasyTracker.getInstance(a).getLastHit().get("&cd"));
		assertEquals("Alimentación, Restauración", ((TextView) a.findViewById(R.id.txt_actividad)).getText().toString());
		assertEquals("Calle San Nicolás 12", ((TextView) a.findViewById(R.id.txt_direccion)).getText().toString());
		assertEquals("Pan de masa madre, pastelería y café para llevar.", ((TextView) a.findViewById(R.id.txt_que_ofrecemos)).getText().toString());
		SupportMapFragment f = (SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map);
		// mMap must be the very map of the layout's map fragment.
		assertSame(f.getMap(), a.mMap);
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.mygallery)).getChildCount());
		ViewGroup ofertas = (ViewGroup) a.findViewById(R.id.coleccionOfertas);
		assertEquals(2, ofertas.getChildCount());
		// The first child of each oferta row takes the click, and the second row opens oferta 104.
		Intent i = Carga.pulsar(a, ((ViewGroup) ofertas.getChildAt(1)).getChildAt(0));
		assertEquals(DetalleOferta.class.getName(), i.getComponent().getClassName());
		assertEquals(104, i.getIntExtra("ofertaID", 0));
		assertEquals("https://www.panaderia-san-nicolas.example/", Carga.pulsar(a, a.findViewById(R.id.btnVerWeb)).getDataString());
		i = Carga.pulsar(a, a.findViewById(R.id.layoutTelefono));
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:948000001", i.getDataString());
		assertEquals("https://www.facebook.com/panaderiasannicolas", Carga.pulsar(a, a.findViewById(R.id.btnFacebook)).getDataString());
		ArrayList<View> sv = new ArrayList<View>();
		// The Street View button is found by its text rather than by an id.
		a.getWindow().getDecorView().findViewsWithText(sv, "Street View", View.FIND_VIEWS_WITH_TEXT);
		// cbll carries the comercio's coordinates, and the rest of the URI is fixed.
		assertEquals("google.streetview:cbll=42.8169,-1.6446&cbp=1,99.56,,1,1.0&mz=10", Carga.pulsar(a, sv.get(0)).getDataString());
		// saddr is the position set above and daddr the comercio, the same pair as in the Street
		// View URI.
		assertEquals("http://maps.google.com/maps?saddr=42.81,-1.65&daddr=42.8169,-1.6446&mode=driving", Carga.pulsar(a, a.findViewById(R.id.imagen_comollegar)).getDataString());
	}

	// Bloques ocultos (web 11, galería y redes 12, textos 13); ruta sin posición -> ajustes
	@Test
	public void bloquesOcultos() {
		Carga.cargar();
		// Comercio 11 has no web, so only its web button is hidden.
		oculto(abrir(11), R.id.btnVerWeb);
		DetalleComercio a = abrir(12);
		oculto(a, R.id.mygallery, R.id.txt_tag_galeria, R.id.btnFacebook, R.id.btnTwitter, R.id.btnLinkedin, R.id.separadorRS);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnVerWeb).getVisibility());
		// No position is set in this test, so the route click starts nothing and raises the
		// dialog.
		assertNull(Carga.pulsar(a, a.findViewById(R.id.imagen_comollegar)));
		assertEquals("GPS desactivado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		a = abrir(13);
		oculto(a, R.id.txt_tag_quienes_somos, R.id.txt_quienes_somos, R.id.separadorQuienesSomos, R.id.txt_tag_que_ofrecemos, R.id.txt_que_ofrecemos, R.id.separadorQueOfrecemos);
		// Comercio 13 hides its text blocks but keeps its gallery, so each block is hidden on its
		// own.
		assertEquals(View.VISIBLE, a.findViewById(R.id.mygallery).getVisibility());
	}
}
