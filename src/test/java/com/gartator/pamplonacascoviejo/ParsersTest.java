/*
 * Checks the four feed parsers against JSON files written to a temporary folder and passed to them
 * as file URIs. feed reads a stub list, may overwrite one field of its first element, wraps the
 * list with a "resultado" status and hands the text to archivo, which writes it and returns the
 * URI. The comercio and oferta parsers link to lists held in MyApplication, so each test stores
 * actividades and comercios in the application before parsing the feeds that refer to them.
 */
package com.gartator.pamplonacascoviejo;

import static org.junit.Assert.*;

import android.app.Activity;

import com.gartator.pamplonacascoviejo.actividad.Actividad;
import com.gartator.pamplonacascoviejo.actividad.ParserActividad;
import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.gartator.pamplonacascoviejo.comercio.ParserComercio;
import com.gartator.pamplonacascoviejo.noticia.ParserNoticia;
import com.gartator.pamplonacascoviejo.oferta.Oferta;
import com.gartator.pamplonacascoviejo.oferta.ParserOferta;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The activity is the Context handed to the parsers, and its application is the MyApplication
	 * whose lists they read.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).get();
	private final MyApplication app = (MyApplication) act.getApplication();

	// Parsers: resultado no "OK", respuesta sin la lista, documento roto, campo ausente o nulo o
	// fichero inexistente -> null
	@Test
	public void fallosDevuelvenNull() throws Exception {
		// The comercio and oferta parsers link against these stored lists, as enlacesEntreListas
		// shows, so they are filled before any failure case runs.
		app.setListaActividades(new ParserActividad(feed("actividades", "OK", null, null)).parse());
		app.setListaComercios(new ParserComercio(feed("comercios", "OK", null, null), act).parse());
		String[] feeds = {"actividades", "comercios", "ofertas", "noticias"};
		String[] campos = {"name", "latitud", "fechainsert", "titulo"};
		// Index i picks the feed name, the field to blank and, through parse, the parser, so the
		// two arrays must stay in the same order as the switch cases.
		for (int i = 0; i < 4; i++) {
			// The untouched feed must parse, so each null that follows comes from its one broken
			// input.
			assertNotNull(feeds[i], parse(i, feed(feeds[i], "OK", null, null)));
			// The inputs are: status ERROR with a full list; ERROR and no list at all; OK with one
			// required field put to null, which org.json treats as removing the key; a truncated
			// document; a file URI that does not exist.
			for (String url : new String[] {feed(feeds[i], "ERROR", null, null), archivo("{\"resultado\":\"ERROR\"}"), feed(feeds[i], "OK", campos[i], null),
					archivo("{\"resultado\":\"OK\",\"" + feeds[i] + "\":[{"), tmp.getRoot().toURI() + "no.json"}) {
				assertNull(feeds[i] + " " + url, parse(i, url));
			}
		}
		// JSONObject.NULL keeps the key with an explicit JSON null, unlike the plain null above,
		// which removes it.
		assertNull(parse(1, feed("comercios", "OK", "twitter", JSONObject.NULL)));
	}

	// ParserActividad añade "Sin Categoría" (id 0); ParserComercio enlaza y ordena actividades; ParserOferta enlaza por idusu
	@Test
	public void enlacesEntreListas() throws Exception {
		// The four feed entries keep their order, and the extra "Sin Categoría" entry with id 0
		// comes last.
		List<Actividad> acts = new ParserActividad(feed("actividades", "OK", null, null)).parse();
		StringBuilder s = new StringBuilder();
		for (Actividad a : acts) {
			s.append(a.getId()).append(a.getName()).append(' ');
		}
		assertEquals("1Alimentación 2Moda 3Restauración 4Peluquería 0Sin Categoría ", s.toString());
		// Only the first four entries are stored, so of the feed ids [3,9,0,1] the ids 9 and 0
		// match nothing, and the comercio keeps 1 then 3 although the feed lists 3 first.
		app.setListaActividades(new ArrayList<>(acts.subList(0, 4)));
		ArrayList<Comercio> com = new ParserComercio(feed("comercios", "OK", "actividad", new JSONArray("[3,9,0,1]")), act).parse();
		List<Actividad> suyas = com.get(0).getMisActividades();
		assertEquals(2, suyas.size());
		// assertSame shows the comercio holds the very objects from the stored list, not copies.
		assertSame(acts.get(0), suyas.get(0));
		assertSame(acts.get(2), suyas.get(1));
		app.setListaComercios(com);
		s.setLength(0);
		for (Oferta o : new ParserOferta(feed("ofertas", "OK", null, null), act).parse()) {
			// indexOf turns each oferta's linked comercio into its position in com, so "100>0"
			// means oferta 100 is linked to the first comercio.
			s.append(o.getId()).append('>').append(com.indexOf(o.getMiComercio())).append(' ');
		}
		assertEquals("100>0 101>3 102>1 103>2 104>0 ", s.toString());
	}

	private List<?> parse(int i, String url) {
		switch (i) {
		case 0:
			return new ParserActividad(url).parse();
		case 1:
			return new ParserComercio(url, act).parse();
		case 2:
			return new ParserOferta(url, act).parse();
		default:
			return new ParserNoticia(url, act).parse();
		}
	}

	private String feed(String nombre, String resultado, String campo, Object valor) throws Exception {
		// The path is relative to the working directory of the test run.
		JSONArray lista = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/feed/data/" + nombre + ".json")), StandardCharsets.UTF_8));
		if (campo != null) {
			lista.getJSONObject(0).put(campo, valor);
		}
		// The list goes under a key equal to the feed name, beside "resultado".
		return archivo(new JSONObject().put("resultado", resultado).put(nombre, lista).toString());
	}

	private String archivo(String texto) throws Exception {
		// Each call makes a new file, and the TemporaryFolder rule removes them all after the
		// test.
		File f = tmp.newFile();
		Files.write(f.toPath(), texto.getBytes(StandardCharsets.UTF_8));
		return f.toURI().toString();
	}
}
