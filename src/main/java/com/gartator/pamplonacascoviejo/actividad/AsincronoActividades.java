package com.gartator.pamplonacascoviejo.actividad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.comercio.AsincronoComercios;

import java.util.ArrayList;

/**
 * Clase Extendida para cargar en segundo plano las actividades de la app.
 * Al terminar lanza la carga de los comercios.
 * 
 */
public class AsincronoActividades extends AsyncTask<Activity, Integer, ArrayList<Actividad>> {
	
	private ArrayList<Actividad> listaActividades;	
	Activity actLocal;//Actividad que lanza la tarea
	ParserActividad parseador;

	@Override
	public ArrayList<Actividad> doInBackground(Activity... act) {
		// Only the first Activity argument is used. It is kept for the dialog, for
		// getApplication() and for starting the next task.
		this.actLocal = act[0];
		
		//LLAMAMOS AL PARSER//		
		this.parseador = new ParserActividad("http://www.cascoantiguopamplona.com/generadorActividades.php");
		
		// LLAMAMOS AL METODO DE PARSEO
		listaActividades = parseador.parse();
		
	    return listaActividades;
	}

	@Override
	public void onProgressUpdate(Integer... values) {
	}

	@Override
	public void onPostExecute(ArrayList<Actividad> listaActividades) {						
		//Si NO se han descargado actividades es por problemas de Internet. Se avisa y se cierra la actividad
		if (listaActividades == null) {
			AlertDialog.Builder dialogo1 = new AlertDialog.Builder(actLocal);
			dialogo1.setTitle("Error: Acceso Internet");
			dialogo1.setMessage("No tienes Internet activado. Activalo y prueba de nuevo.");
			// The dialog cannot be dismissed by cancelling, so the button is the only way out and
			// it closes the activity.
			dialogo1.setCancelable(false);
			dialogo1.setPositiveButton("Confirmar",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogo1,
								int id) {
							actLocal.finish();
						}
					});
			dialogo1.show();
		} else { //Si la descarga ha sido exitosa, llamo a la siguiente extension (Asincrono Comercios)
		    
			//Cojo la extension Global
			MyApplication application = (MyApplication) this.actLocal.getApplication();
			// This must be stored before AsincronoComercios starts, because that task counts
			// comercios against this list when it finishes.
			application.setListaActividades(listaActividades);
			
			//Creo una nueva extension para seguir.
			AsincronoComercios extension = new AsincronoComercios();
			// The next task receives the same activity, which continues the chain: activities,
			// then comercios, then offers.
			extension.execute(actLocal);
		}
	}
}
