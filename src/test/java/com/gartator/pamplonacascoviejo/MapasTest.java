package com.gartator.pamplonacascoviejo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.gartator.pamplonacascoviejo.comercio.DetalleComercio;
import com.gartator.pamplonacascoviejo.oferta.DetalleOferta;
import com.gartator.pamplonacascoviejo.oferta.Oferta;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapasTest {

	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	// El intent pasa por un Parcel, como entre pantallas
	private <T extends FragmentActivity> T abrir(Class<T> c, Intent i) {
		Parcel p = Parcel.obtain();
		i.setClass(app, c).writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent leido = Intent.CREATOR.createFromParcel(p);
		leido.setExtrasClassLoader(c.getClassLoader());
		return Robolectric.buildActivity(c, leido).setup().get();
	}

	private static GoogleMap mapa(FragmentActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static Intent tocar(Activity a, GoogleMap m, Marker mk, Class<?> destino) {
		m.getOnInfoWindowClickListener().onInfoWindowClick(mk);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(destino.getName(), i.getComponent().getClassName());
		return i;
	}

	// Job 15: MapaGeneral: un marcador por comercio con el icono de su tipo; info-window -> DetalleComercio
	@Test
	public void mapaGeneral() {
		Carga.cargar();
		ArrayList<Comercio> cs = app.getListaComercios();
		MapaGeneral a = abrir(MapaGeneral.class, new Intent().putParcelableArrayListExtra("key", cs));
		List<Marker> mk = mapa(a).getMarkers();
		int[] iconos = { R.drawable.ico_comercios, R.drawable.ico_restaurantes, R.drawable.ico_servicios, R.drawable.ico_comercios };
		assertEquals(4, mk.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(cs.get(i).getFirstname(), mk.get(i).getTitle());
			assertEquals(iconos[i], mk.get(i).getIcon().getResourceId());
			assertEquals(cs.get(i).getLatitud(), mk.get(i).getPosition().latitude, 1e-9);
		}
		assertEquals(12, tocar(a, mapa(a), mk.get(2), DetalleComercio.class).getIntExtra("comercioID", 0));
	}

	// Job 15: MapaGeneralOfertas: marcador por oferta en su comercio; info-window -> DetalleOferta
	@Test
	public void mapaGeneralOfertas() {
		Carga.cargar();
		ArrayList<Oferta> os = app.getListaOfertas();
		MapaGeneralOfertas a = abrir(MapaGeneralOfertas.class, new Intent().putParcelableArrayListExtra("key", os));
		List<Marker> mk = mapa(a).getMarkers();
		assertEquals(5, mk.size());
		for (int i = 0; i < 5; i++) {
			assertEquals(os.get(i).getTitulo(), mk.get(i).getTitle());
			assertEquals(R.drawable.ico_mapa_ofertas, mk.get(i).getIcon().getResourceId());
			assertEquals(os.get(i).getMiComercio().getLongitud(), mk.get(i).getPosition().longitude, 1e-9);
		}
		assertEquals(103, tocar(a, mapa(a), mk.get(3), DetalleOferta.class).getIntExtra("ofertaID", 0));
	}

	// Job 15: MapaDetalleComercio: un marcador, cámara a zoom 17 y Street View
	@Test
	public void mapaDetalleComercio() {
		Carga.cargar();
		MapaDetalleComercio a = abrir(MapaDetalleComercio.class, new Intent().putExtra("key", app.getListaComercios().get(1)));
		GoogleMap m = mapa(a);
		assertEquals(1, m.getMarkers().size());
		assertEquals("bar-txoko-mayor", m.getMarkers().get(0).getTitle());
		assertEquals(R.drawable.ico_restaurantes, m.getMarkers().get(0).getIcon().getResourceId());
		assertEquals(42.8183, m.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-1.644, m.getCameraPosition().target.longitude, 1e-9);
		assertEquals(17f, m.getCameraPosition().zoom, 0f);
		ArrayList<View> sv = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(sv, "Street View", View.FIND_VIEWS_WITH_TEXT);
		sv.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("google.streetview:cbll=42.8183,-1.644&cbp=1,99.56,,1,1.0&mz=10", i.getDataString());
	}

	// Job 15: MyLocationListener marca cada posición en el MapFragment del llamante
	@Test
	public void myLocationListener() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout f = new FrameLayout(a);
		f.setId(R.id.map);
		a.setContentView(f);
		MapFragment mf = new MapFragment();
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
		assertEquals(2, mk.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(fijos[i][0], mk.get(i).getPosition().latitude, 1e-9);
			assertEquals(fijos[i][1], mk.get(i).getPosition().longitude, 1e-9);
		}
	}
}
