package com.gartator.pamplonacascoviejo.actividad;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Clase Parser JSONARRAY para la Busqueda por Actividad.
 *
 */
public class ParserActividad {
	
	private URL rssUrl;
	/**
	 * The list is created once in the constructor and parse() appends to it. A second parse() on
	 * the same instance adds every entry again, including a second "Sin Categoría".
	 */
	private ArrayList<Actividad> listaActividades;

	// CONSTRUCTOR
	public ParserActividad(String url) {
		try {
			this.rssUrl = new URL(url);
			this.listaActividades = new ArrayList<Actividad>();
		} catch (MalformedURLException e) {
			// An invalid URL is rethrown unchecked, so the failure happens when the parser is
			// created, not when parse() runs.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Metodo para hacer el Parseo
	 * 
	 * @return la lista de actividades, o null si hay error o el resultado no es "OK"
	 */
	public ArrayList<Actividad> parse() {
		Log.i("", "parse");
		try {
			JSONParser jsParser = new JSONParser(); 

            InputStream is = this.rssUrl.openStream();
            // The body is decoded as UTF-8 and lines are joined without separators. This is
            // harmless for JSON, where line breaks between tokens are only whitespace.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF8"));
            StringBuilder out = new StringBuilder(); 
            String line; 
            while ((line = reader.readLine()) != null) { 
                out.append(line); 
                } 
            reader.close();     

            // json-simple reads the top-level object. The "actividades" value is then serialised
            // again and parsed with org.json to walk the array. A missing key gives "null", which
            // org.json rejects, so such a reply also returns null.
            JSONObject objJSON = (JSONObject) jsParser.parse(out.toString());

            String datosActividades = String.valueOf(objJSON.get("actividades")); 

            JSONArray mJsonArray = new JSONArray(datosActividades);
            org.json.JSONObject mJsonObject; 
            
            for (int i = 0; i < mJsonArray.length(); i++) { 
                mJsonObject = mJsonArray.getJSONObject(i);
                	
                Actividad actividad = new Actividad(); 

                actividad.setId(mJsonObject.getInt("id")); 
                actividad.setName(mJsonObject.getString("name")); 
                             
                this.listaActividades.add(actividad);             	
            } 
            
            //El Id "0" se utiliza para las actividades "Sin Categoria"
            //Ponemos esa opción para poder seleccionar luego comercios sin actividad
            Actividad actividadSinCategoria = new Actividad(); 
            actividadSinCategoria.setId(0);
            actividadSinCategoria.setName("Sin Categoría");
            this.listaActividades.add(actividadSinCategoria);  
            
    		// "resultado" is checked only after the list is built, so a response that is not "OK"
    		// discards the whole list and returns null.
    		if (!String.valueOf(objJSON.get("resultado")).equals("OK")) {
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
		}
		return this.listaActividades;
	}
}
