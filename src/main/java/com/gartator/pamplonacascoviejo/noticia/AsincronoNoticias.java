/*
 * Downloads the news on a background thread and handles the result on the UI thread.
 * doInBackground stores its first Activity argument, and onPostExecute uses it later: a null list
 * shows an error dialog that cannot be cancelled and whose button closes that activity. Otherwise
 * the list is stored in the application, the activity is closed and ListaOfertas is started.
 */
package com.gartator.pamplonacascoviejo.noticia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.oferta.ListaOfertas;

import java.util.ArrayList;

public class AsincronoNoticias extends AsyncTask<Activity, Integer, ArrayList<Noticia>> {
	
	Activity actLocal;
	ParserNoticia parseador;
	private ArrayList<Noticia> listaNoticias;
	
	
	@Override
	public ArrayList<Noticia> doInBackground(Activity... act) {
		// Only the first argument is used, so execute must be passed at least one Activity.
		actLocal = act[0];
		parseador = new ParserNoticia("http://www.portal-noticias.example/generadorNoticias.php", actLocal);
		listaNoticias = parseador.parse();
		return listaNoticias;
	}
	
	@Override
	public void onProgressUpdate(Integer... progress) {
		
	}

	@Override
	public void onPostExecute(ArrayList<Noticia> listaNoticias) {
		if(listaNoticias==null){
		 	AlertDialog.Builder dialogo1 = new AlertDialog.Builder(actLocal);
            dialogo1.setTitle("Error: Acceso Internet");
            dialogo1.setMessage("No tienes Internet activado. Activalo y prueba de nuevo.");
            dialogo1.setCancelable(false);
            dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogo1, int id) {
                	actLocal.finish();                    
                }
            });
            dialogo1.show();
		}else{
			((MyApplication) actLocal.getApplication()).setListaNoticias(listaNoticias);
			// finish only marks the activity to close, so starting the next screen from it
			// afterwards still works.
			actLocal.finish();
			actLocal.startActivity(new Intent(actLocal, ListaOfertas.class));
		}
	}
}
