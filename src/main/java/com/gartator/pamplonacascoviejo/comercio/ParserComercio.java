/*
 * Downloads a JSON document from the stored URL and turns each entry of its "comercios" array into
 * a Comercio. Each shop's activity ids are looked up in the activity list held by the application,
 * reached through the Activity given to the constructor, and the matches are sorted by name before
 * being attached. parse returns null on a network, parse, JSON or cast failure, or when
 * "resultado" is not "OK", and otherwise returns the filled list. The result list is created once
 * in the constructor, so a second parse call on the same instance appends to it.
 */
package com.gartator.pamplonacascoviejo.comercio;

import android.app.Activity;

import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.actividad.Actividad;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ParserComercio {
	
	private ArrayList<Actividad> listaActividades;
	private Activity actLocal;
	private URL rssUrl;
	private ArrayList<Comercio> listaComercios;


	/**
	 * A malformed URL is rethrown unchecked, so the failure surfaces here at construction and not
	 * later in parse.
	 */
	public ParserComercio(String url, Activity act) {
		try {
			this.actLocal=act;
			this.rssUrl = new URL(url);
			listaComercios = new ArrayList<Comercio>();
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}

	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Comercio> parse() {

		
		
		try {	
			
	
			JSONParser jsonParser = new JSONParser();
			InputStream is = rssUrl.openStream();
			BufferedReader reader = new BufferedReader(
					  new InputStreamReader(is, "UTF8"));

			StringBuilder out = new StringBuilder();
			String line;
			// readLine drops the line breaks, so the lines are joined with no separator; for valid
			// JSON this is harmless because line breaks can only fall between tokens.
			while ((line = reader.readLine()) != null) {
			    out.append(line);
			}
			reader.close();

			// json-simple parses the top level. The "comercios" value is then written back to text
			// and parsed again with org.json. A missing key gives "null", which org.json rejects.
			JSONObject jsonObject = (JSONObject) jsonParser.parse(out.toString());	
			String variable = String.valueOf(jsonObject.get("comercios"));
			JSONArray mJsonArray = new JSONArray(variable);
			org.json.JSONObject mJsonObject;
			Comercio comerTemp;
			for (int i=0; i<mJsonArray.length(); i++){
				mJsonObject = mJsonArray.getJSONObject(i);
				comerTemp = new Comercio();
				// A fresh list is made for each shop, so no two Comercio objects share one
				// activities list.
				listaActividades = new ArrayList<Actividad>();
				comerTemp.setId(mJsonObject.getInt("id"));
				comerTemp.setFirstname((String) mJsonObject.get("firstname"));
				comerTemp.setCodigopostal((String) mJsonObject.get("codigopostal"));
				comerTemp.setTelefono((String) mJsonObject.get("telefono"));
				comerTemp.setTipo((String) mJsonObject.get("tipo"));
				comerTemp.setUser_email((String) mJsonObject.get("user_email"));
				comerTemp.setUser_url((String) mJsonObject.get("user_url"));
				comerTemp.setNombre((String) mJsonObject.get("nombre"));
				comerTemp.setDescricion((String) mJsonObject.get("descripcion"));
				// A missing or non-array "actividad" throws JSONException, which makes parse
				// return null for the whole download.
				JSONArray mJsonArrayAux = mJsonObject.getJSONArray("actividad");
				for (int j=0; j<mJsonArrayAux.length(); j++){
					comerTemp.setActividad(mJsonArrayAux.getInt(j));
					// A linear search adds the first application activity whose id matches; ids
					// with no match are dropped and repeated ids add the activity again. Example:
					// ids [3,1] against application ids 1,2,3 add activity 3 and then activity 1,
					// and the sort below orders them by name.
					for(int z=0; z<((MyApplication) actLocal.getApplication()).getListaActividades().size();z++){
						if(((MyApplication) actLocal.getApplication()).getListaActividades().get(z).getId()==mJsonArrayAux.getInt(j)){
							listaActividades.add(((MyApplication) actLocal.getApplication()).getListaActividades().get(z));
							break;
						}
					}
				}
				// String.compareTo is case-sensitive and orders by code unit, so every capitalised
				// name sorts before every lowercase one.
				Collections.sort(listaActividades, new Comparator<Actividad>() {
		            @Override
		            public int compare(final Actividad object1, final Actividad object2) {
		                return object1.getName().compareTo(object2.getName());
		            }
		        });
				comerTemp.setMisActividades(listaActividades);
				comerTemp.setCiudad((String) mJsonObject.get("ciudad"));
				comerTemp.setDireccion((String) mJsonObject.get("direccion"));
				comerTemp.setQofrecemos((String) mJsonObject.get("qofrecemos"));
				comerTemp.setQuienesSomos((String) mJsonObject.get("quienesSomos"));
				// getString turns a numeric coordinate into text, whereas a (String) cast on a
				// number would throw ClassCastException.
				comerTemp.setLatitud(mJsonObject.getString("latitud"));
				comerTemp.setLongitud(mJsonObject.getString("longitud"));
				comerTemp.setTwitter((String) mJsonObject.get("twitter"));
				comerTemp.setFacebook((String) mJsonObject.get("facebook"));
				comerTemp.setLinkedin((String) mJsonObject.get("linkedin"));
				mJsonArrayAux = mJsonObject.getJSONArray("fotos");
				for (int j=0; j<mJsonArrayAux.length(); j++){
					comerTemp.setFoto(mJsonArrayAux.getString(j));
				}
				comerTemp.setLogo((String) mJsonObject.get("logo"));
				comerTemp.setImagenCabecera((String) mJsonObject.get("imagenCabecera"));
				
				listaComercios.add(comerTemp);
			}
			// "resultado" is checked only after every shop has been built. A missing key yields
			// "null", which is not "OK", so parse returns null.
			variable = String.valueOf(jsonObject.get("resultado"));
			if(!variable.equals("OK")){
				return null;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (ClassCastException e) {
			// A text field that comes as JSON null or as another type fails the (String) casts
			e.printStackTrace();
			return null;
		} 

		
		return listaComercios;
	}

}
