/*
 * Downloads JSON from a URL, reads the whole body as UTF-8 and turns each element of its "ofertas"
 * array into an Oferta. Each offer is linked by idusu to a Comercio from the application's shared
 * list. The Activity is used only to reach MyApplication for that list. parse returns null on any
 * I/O, JSON or date error, or when "resultado" is not "OK"; otherwise it returns the accumulated
 * list. The list is a field created once, so a second parse on the same instance adds to it.
 */
package com.gartator.pamplonacascoviejo.oferta;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.comercio.Comercio;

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

public class ParserOferta {

	private URL rssUrl;
	private ArrayList<Oferta> listaOfertas;
	private  Activity actLocal;
	
	//instanciamos
	public ParserOferta(String rssUrl,Activity app) {
		// A malformed URL is rethrown unchecked, so callers need not catch it.
		try {
			actLocal = app;
			this.rssUrl = new URL(rssUrl);
			listaOfertas = new ArrayList<Oferta>();
		} catch(MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}
	
	//parsear
	@SuppressLint("SimpleDateFormat")
	public ArrayList<Oferta> parse() {
		try {
			JSONParser jsonParser = new JSONParser();
			InputStream is = rssUrl.openStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF8"));   
			
			StringBuilder out = new StringBuilder();
			String line;
			// readLine drops line breaks, so lines are joined with no separator; JSON treats those
			// breaks only as whitespace between tokens.
			while ((line = reader.readLine()) != null) {
			    out.append(line);
			}
			reader.close();
			JSONObject jsonObject = (JSONObject) jsonParser.parse(out.toString()); 
			String result = String.valueOf(jsonObject.get("ofertas"));
			
			// The outer object is read with json-simple, and the ofertas array is re-parsed from
			// its text with org.json. A missing key gives "null", which org.json rejects.
			JSONArray mJsonArray = new JSONArray(result);
			org.json.JSONObject mJsonObject;
			
			for(int i=0; i<mJsonArray.length(); i++) {
				mJsonObject = mJsonArray.getJSONObject(i);
				Oferta oferta = new Oferta();
				
				// A missing key makes getInt or getString throw JSONException, and the whole parse
				// then returns null. org.json's getInt also accepts numbers sent as strings.
				oferta.setId(mJsonObject.getInt("id"));
				oferta.setIdUsu(mJsonObject.getInt("idusu"));
				oferta.setUnidades(mJsonObject.getInt("unidades"));
				oferta.setPorcentaje(mJsonObject.getInt("porcentaje"));
				oferta.setPrecioFijo(mJsonObject.getInt("preciofijo"));
				oferta.setPrecio(mJsonObject.getInt("precio"));
				oferta.setPrecioOferta(mJsonObject.getInt("precio_oferta"));
				
				oferta.setCampo(mJsonObject.getString("campo"));
				oferta.setTipo(mJsonObject.getString("tipo"));
				oferta.setTitulo(mJsonObject.getString("titulo"));
				oferta.setTexto(mJsonObject.getString("texto"));
				oferta.setFoto(mJsonObject.getString("foto"));
				oferta.setLimita(mJsonObject.getString("limita"));
			
				// Date-only patterns parse in the default time zone, so fechafin is midnight at
				// the start of that day, which is what the adapter's day count measures from.
				oferta.setFechaIni(new SimpleDateFormat("yyyy-MM-dd").parse(mJsonObject.getString("fechaini")));
				oferta.setFechaFin(new SimpleDateFormat("yyyy-MM-dd").parse(mJsonObject.getString("fechafin")));
				oferta.setFechaInsert(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mJsonObject.getString("fechainsert")));
				
				
				// Scans every shop; if several share the id the last one wins, and if none match,
				// miComercio is left unset.
				for(Comercio com1 : ((MyApplication)this.actLocal.getApplication()).getListaComercios()){
					if(com1.getId() == oferta.getIdUsu()){
						oferta.setMiComercio(com1);
					}
				}
				
				
				listaOfertas.add(oferta);
			}
			
			
			
				// resultado is checked only after all offers are built. Any value other than "OK",
				// including "null" for a missing key, discards them all.
				String avisoApp = String.valueOf(jsonObject.get("resultado"));
			
			if(!avisoApp.equals("OK")){
				return null;
			}
			

		}catch (FileNotFoundException e){
			e.printStackTrace();
			return null;
		}catch (IOException e) {  
			e.printStackTrace();  
			return null;
		}catch (ParseException e) {  
			e.printStackTrace();  
			return null;
		}catch (JSONException e) {  
			e.printStackTrace();  
			return null;
		}catch (java.text.ParseException e) {  
			e.printStackTrace();  
			return null;
		}
		
		
		return listaOfertas;	
	}
}
