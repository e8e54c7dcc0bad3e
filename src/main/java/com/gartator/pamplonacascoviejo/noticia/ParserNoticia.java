/*
 * Downloads JSON from the stored URL and turns each entry of its "noticias" array into a Noticia
 * with id, type, content, title, image and a date in yyyy-MM-dd form. parse returns null on a
 * network, JSON, structure or date failure, or when "resultado" is not "OK", and otherwise returns
 * the list. The Activity argument is never used.
 */
package com.gartator.pamplonacascoviejo.noticia;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ParserNoticia {
	
	private URL rssUrl;
	private ArrayList<Noticia> listaNoticias;


	/**
	 * A malformed URL is rethrown unchecked, so construction itself fails.
	 */
	public ParserNoticia(String url, Activity act) {
		try {
		 	this.rssUrl = new URL(url);
			listaNoticias = new ArrayList<Noticia>();
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}

	}
	
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("unchecked")
	public ArrayList<Noticia> parse() {

		
		
		try {			
			// Uses the default locale and time zone. parse reads a leading match and ignores any
			// trailing text, such as a time part after the date.
			SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
			JSONParser jsonParser = new JSONParser();
			InputStream is = rssUrl.openStream();
			BufferedReader reader = new BufferedReader(
					  new InputStreamReader(is, "UTF8"));

			StringBuilder out = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
			    out.append(line);
			}
			reader.close();

			// json-simple parses the top level. The "noticias" value is then written back to text
			// and parsed again with org.json. A missing key gives "null", which org.json rejects.
			JSONObject jsonObject = (JSONObject) jsonParser.parse(out.toString());	
			String variable = String.valueOf(jsonObject.get("noticias"));
			JSONArray mJsonArray = new JSONArray(variable);
			org.json.JSONObject mJsonObject;
			Noticia noticiaTemp;
			for (int i=0; i<mJsonArray.length(); i++){
				mJsonObject = mJsonArray.getJSONObject(i);
				noticiaTemp = new Noticia();
				noticiaTemp.setId(mJsonObject.getInt("id"));
				noticiaTemp.setTipo(mJsonObject.getInt("tipo"));
				// org.json converts types here: getString returns a number as text, and getInt
				// accepts a numeric string.
				noticiaTemp.setContenido(mJsonObject.getString("contenido"));
				noticiaTemp.setTitulo(mJsonObject.getString("titulo"));
				noticiaTemp.setImagen(mJsonObject.getString("imagen"));
				noticiaTemp.setFecha(formatoFecha.parse(mJsonObject.getString("fecha")));				
				listaNoticias.add(noticiaTemp);
			}
			// The result flag is checked only after every item has parsed; a missing key gives
			// "null" and so also returns null.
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
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			return null;
		} 

		return listaNoticias;
	}

}
