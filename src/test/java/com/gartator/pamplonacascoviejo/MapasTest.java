/*
 * Tests the map screens reached from the shop list, the offer list and a shop's detail, plus
 * MyLocationListener. Each screen is opened from the intent its caller started, after a round trip
 * through a Parcel, so the Parcelable code of Comercio and Oferta runs on the way. The tests then
 * read markers, icons and camera from the SupportMapFragment's map. They fire the info-window
 * listener directly to check which detail screen a marker opens and with which id.
 */
package com.gartator.pamplonacascoviejo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.gartator.pamplonacascoviejo.comercio.DetalleComercio;
import com.gartator.pamplonacascoviejo.comercio.ListaComercio;
import com.gartator.pamplonacascoviejo.oferta.DetalleOferta;
import com.gartator.pamplonacascoviejo.oferta.ListaOfertas;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapasTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	// Toca la vista id y abre la pantalla que pide con su intent pasado por un Parcel, como entre pantallas
	private static <T extends FragmentActivity> T tocarYAbrir(Activity a, int id, Class<T> c) {
		Intent i = Carga.pulsar(a, a.findViewById(id));
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Writing and reading the intent forces its Parcelable extras through writeToParcel and
		// the Parcel constructors, as a real screen change would.
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent leido = Intent.CREATOR.createFromParcel(p);
		// Without the app's class loader, the extras could not find the Comercio and Oferta
		// creators when they are read.
		leido.setExtrasClassLoader(c.getClassLoader());
		return Robolectric.buildActivity(c, leido).setup().get();
	}

	private static GoogleMap mapa(FragmentActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static List<String> titulos(GoogleMap m) {
		List<String> t = new ArrayList<String>();
		for (Marker mk : m.getMarkers()) t.add(mk.getTitle());
		return t;
	}

	// Toca el boton "Street View" de la pantalla y devuelve el intent que pide abrir
	private static Intent streetView(Activity a) {
		ArrayList<View> sv = new ArrayList<View>();
		// Finds the button by its visible text, so renaming the label breaks this lookup.
		a.getWindow().getDecorView().findViewsWithText(sv, "Street View", View.FIND_VIEWS_WITH_TEXT);
		return Carga.pulsar(a, sv.get(0));
	}

	private static Intent tocar(Activity a, GoogleMap m, Marker mk, Class<?> destino) {
		// Calls the screen's registered listener directly, then takes the intent it started.
		m.getOnInfoWindowClickListener().onInfoWindowClick(mk);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(destino.getName(), i.getComponent().getClassName());
		return i;
	}

	// Botón mapa de ListaComercio -> MapaGeneral con los comercios mostrados, icono por tipo;
	// tras una búsqueda solo los encontrados; info-window -> DetalleComercio
	@Test
	public void mapaGeneral() {
		Carga.cargar();
		ListaComercio l = Robolectric.buildActivity(ListaComercio.class).setup().get();
		MapaGeneral a = tocarYAbrir(l, R.id.mapa, MapaGeneral.class);
		List<Marker> mk = mapa(a).getMarkers();
		// One icon per shop type in list order; the second shop is the one drawn with the
		// restaurant icon.
		int[] iconos = { R.drawable.ico_comercios, R.drawable.ico_restaurantes, R.drawable.ico_servicios, R.drawable.ico_comercios };
		assertEquals(Carga.titulos(l), titulos(mapa(a)));
		for (int i = 0; i < 4; i++) {
			assertEquals(iconos[i], mk.get(i).getIcon().getResourceId());
			assertEquals(app.getListaComercios().get(i).getLatitud(), mk.get(i).getPosition().latitude, 1e-9);
		}
		// The query without an accent still finds the accented name, and the map opened afterwards
		// shows only that shop.
		assertEquals(Arrays.asList("Peluquería Estafeta"), Carga.buscar(l, "peluqueria"));
		a = tocarYAbrir(l, R.id.mapa, MapaGeneral.class);
		assertEquals(Arrays.asList("Peluquería Estafeta"), titulos(mapa(a)));
		// Tapping the single marker opens DetalleComercio with id 12, the hairdresser's id in the
		// loaded data.
		assertEquals(12, tocar(a, mapa(a), mapa(a).getMarkers().get(0), DetalleComercio.class).getIntExtra("comercioID", 0));
	}

	// Botón mapa de ListaOfertas -> MapaGeneralOfertas con las ofertas mostradas tras buscar,
	// cada una en su comercio; info-window -> DetalleOferta
	@Test
	public void mapaGeneralOfertas() {
		ListaOfertas l = Robolectric.buildActivity(ListaOfertas.class, Carga.cargar()).setup().get();
		List<String> vistas = Carga.buscar(l, "cupon");
		assertEquals(2, vistas.size());
		MapaGeneralOfertas a = tocarYAbrir(l, R.id.mapa, MapaGeneralOfertas.class);
		List<Marker> mk = mapa(a).getMarkers();
		assertEquals(vistas, titulos(mapa(a)));
		assertEquals(R.drawable.ico_mapa_ofertas, mk.get(0).getIcon().getResourceId());
		// The first marker belongs to the offer at index 3 of the full list and sits at its shop's
		// longitude; tapping it opens offer 103.
		assertEquals(app.getListaOfertas().get(3).getMiComercio().getLongitud(), mk.get(0).getPosition().longitude, 1e-9);
		assertEquals(103, tocar(a, mapa(a), mk.get(0), DetalleOferta.class).getIntExtra("ofertaID", 0));
	}

	// El marco del mapa de DetalleComercio -> MapaDetalleComercio: un marcador, cámara a zoom 17
	// y Street View
	@Test
	public void mapaDetalleComercio() {
		Carga.cargar();
		DetalleComercio d = Robolectric.buildActivity(DetalleComercio.class, new Intent().putExtra("comercioID", 11)).setup().get();
		MapaDetalleComercio a = tocarYAbrir(d, R.id.layoutMapa, MapaDetalleComercio.class);
		GoogleMap m = mapa(a);
		assertEquals(Arrays.asList("bar-txoko-mayor"), titulos(m));
		assertEquals(R.drawable.ico_restaurantes, m.getMarkers().get(0).getIcon().getResourceId());
		// The camera centres on shop 11's coordinates at zoom 17.
		assertEquals(42.8183, m.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-1.644, m.getCameraPosition().target.longitude, 1e-9);
		assertEquals(17f, m.getCameraPosition().zoom, 0f);
		Intent i = streetView(a);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The Street View URI embeds the same coordinates as the camera, latitude first.
		assertEquals("google.streetview:cbll=42.8183,-1.644&cbp=1,99.56,,1,1.0&mz=10", i.getDataString());
	}

	// Sin servicios de mapas el fragmento no da mapa
	@Implements(SupportMapFragment.class)
	public static class SinMapa {
		@Implementation
		public GoogleMap getMap() {
			return null;
		}
	}

	// Sin mapa las tres pantallas de mapa solo avisan, sin caerse; Street View sigue
	@Test
	@Config(shadows = SinMapa.class)
	public void sinMapaSoloAvisa() {
		Carga.listasVacias();
		Comercio co = new Comercio();
		co.setLatitud("42.8");
		co.setLongitud("-1.6");
		co.setTipo("Comercio");
		Activity a = null;
		for (Class<? extends Activity> c : Arrays.asList(MapaGeneral.class, MapaGeneralOfertas.class, MapaDetalleComercio.class)) {
			ShadowToast.reset();
			// MapaDetalleComercio reads one Comercio under "key"; the other two read a list, empty
			// here since nothing needs to be drawn.
			Intent i = c == MapaDetalleComercio.class ? new Intent().putExtra("key", co) : new Intent().putParcelableArrayListExtra("key", new ArrayList<Comercio>());
			a = Robolectric.buildActivity(c, i).setup().get();
			assertFalse(a.isFinishing());
			// The class name is the assertion message, telling which of the three screens failed.
			assertEquals(c.getName(), "Sorry! unable to create maps", ShadowToast.getTextOfLatestToast());
		}
		// a is the last screen built, MapaDetalleComercio, so the URI uses the coordinates parsed
		// from "42.8" and "-1.6".
		assertEquals("google.streetview:cbll=42.8,-1.6&cbp=1,99.56,,1,1.0&mz=10", streetView(a).getDataString());
	}

	// MyLocationListener marca cada posición en el MapFragment del llamante
	@Test
	public void myLocationListener() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout f = new FrameLayout(a);
		f.setId(R.id.map);
		a.setContentView(f);
		MapFragment mf = new MapFragment();
		// commitNow attaches the fragment at once, before the first location arrives.
		a.getFragmentManager().beginTransaction().add(R.id.map, mf).commitNow();
		MyLocationListener l = new MyLocationListener(a);
		double[][] fijos = { { 42.81, -1.65 }, { 42.82, -1.64 } };
		for (double[] p : fijos) {
			Location loc = new Location("gps");
			loc.setLatitude(p[0]);
			loc.setLongitude(p[1]);
			l.onLocationChanged(loc);
		}
		List<Marker> mk = mf.getMap().getMarkers();
		// One marker per position, in arrival order; earlier markers are kept, not replaced.
		assertEquals(2, mk.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(fijos[i][0], mk.get(i).getPosition().latitude, 1e-9);
			assertEquals(fijos[i][1], mk.get(i).getPosition().longitude, 1e-9);
		}
	}
}
