/*
 * Tests the loading chain and CheckState against the application's four lists. The chain must fill
 * and cross-link the lists, and any unreachable feed must leave the error dialog. Each failing
 * CheckState check must close the screen through that dialog's confirm button. confirmarError is
 * the shared ending that presses the positive button and checks that the activity then finishes.
 */
package com.gartator.pamplonacascoviejo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.gartator.pamplonacascoviejo.actividad.Actividad;
import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.gartator.pamplonacascoviejo.comercio.DetalleComercio;
import com.gartator.pamplonacascoviejo.noticia.DetalleNoticia;
import com.gartator.pamplonacascoviejo.oferta.DetalleOferta;
import com.gartator.pamplonacascoviejo.oferta.ListaOfertas;
import com.gartator.pamplonacascoviejo.oferta.Oferta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CargaTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	// Inicio -> cadena -> ListaOfertas, listas enlazadas y totales por actividad
	@Test
	public void cadenaAbreListaOfertasConListasEnlazadas() {
		assertEquals(ListaOfertas.class.getName(), Carga.cargar().getComponent().getClassName());
		List<Actividad> acts = app.getListaActividades();
		StringBuilder s = new StringBuilder();
		for (Actividad a : acts) {
			s.append(a.getName()).append(a.getTotComercios()).append('/').append(a.getTotOfertas()).append(' ');
		}
		// Each entry is name followed by shops/offers: Alimentación counts shops 10 and 11 and
		// their offers 100, 104 and 102, giving 2/3.
		assertEquals("Alimentación2/3 Moda1/1 Restauración2/3 Peluquería1/1 Sin Categoría0/0 ", s.toString());
		s.setLength(0);
		for (Comercio c : app.getListaComercios()) {
			s.append(c.getId());
			for (Actividad a : c.getMisActividades()) {
				// The membership checks plus assertSame prove the lists share objects: each shop's
				// activities are the app's Actividad instances, and each offer points back to the
				// same shop.
				assertTrue(acts.contains(a));
				s.append(' ').append(a.getName());
			}
			for (Oferta o : c.getMisOfertas()) {
				assertSame(c, o.getMiComercio());
				assertTrue(app.getListaOfertas().contains(o));
				s.append(' ').append(o.getId());
			}
			s.append(';');
		}
		assertEquals("10 Alimentación Restauración 100 104;11 Alimentación Restauración 102;12 Peluquería 103;13 Moda 101;", s.toString());
		assertEquals(5, app.getListaOfertas().size());
		assertEquals(2, app.getListaNoticias().size());
	}

	// Feed de actividades, ofertas o noticias inalcanzable -> "Error: Acceso Internet"; Confirmar cierra Inicio
	@Test
	public void feedCaidoMuestraErrorYConfirmarCierra() {
		String casco = "www.cascoantiguopamplona.com";
		// Sends HTTP through a local proxy that the test expects to fail; http.nonProxyHosts then
		// decides which hosts still connect directly.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			// Round 0 routes every host through the proxy, so comercios, ofertas and noticias all
			// stay null. Each later round lets one more host through, so one more list is filled
			// before the failure, while news never loads.
			String[] directos = {"", casco, casco + "|www.tienda-central.example"};
			for (int i = 0; i < 3; i++) {
				System.setProperty("http.nonProxyHosts", directos[i]);
				ShadowAlertDialog.reset();
				Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
				assertNull(directos[i], Carga.esperarSiguiente(inicio));
				assertEquals(i > 0, app.getListaComercios() != null);
				assertEquals(i > 1, app.getListaOfertas() != null);
				assertNull(app.getListaNoticias());
				confirmarError(inicio);
			}
		} finally {
			// Cleared in finally so the proxy settings do not leak into later tests in the same
			// JVM.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("http.nonProxyHosts");
		}
	}

	// CheckState.appIsStable: falta cualquiera de las cuatro listas -> false y cierra la pantalla
	@Test
	public void appIsStableCierraSiFaltaUnaLista() {
		for (int falta = 0; falta < 5; falta++) {
			// Round falta sets that one list to null; round 4 leaves all four as empty lists,
			// which counts as stable.
			app.setListaActividades(falta == 0 ? null : new ArrayList<>());
			app.setListaComercios(falta == 1 ? null : new ArrayList<>());
			app.setListaOfertas(falta == 2 ? null : new ArrayList<>());
			app.setListaNoticias(falta == 3 ? null : new ArrayList<>());
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			assertEquals(falta == 4, new CheckState(a).appIsStable());
			assertEquals(falta != 4, a.isFinishing());
		}
	}

	// CheckState.appHasInternet: sin red conectada -> dialogo de error; Confirmar cierra la pantalla,
	// tambien en las pantallas de detalle, que no se caen al arrancar
	@Test
	public void appHasInternetSinRedMuestraError() {
		Carga.listasVacias();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(new CheckState(a).appHasInternet());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo n : cm.getAllNetworkInfo()) {
			// Marking every network disconnected is what turns appHasInternet from true to false.
			shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertFalse(new CheckState(a).appHasInternet());
		confirmarError(a);
		for (Class<? extends Activity> c : Arrays.asList(DetalleComercio.class, DetalleNoticia.class, DetalleOferta.class)) {
			confirmarError(Robolectric.buildActivity(c).setup().get());
		}
	}

	private void confirmarError(Activity a) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error: Acceso Internet", shadowOf(d).getTitle());
		// Checked before the click, so finishing is shown to come from the confirm button and not
		// from showing the dialog.
		assertFalse(a.isFinishing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
