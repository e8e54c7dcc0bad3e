package com.gartator.pamplonacascoviejo.comercio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.oferta.AsincronoOfertas;

import java.util.ArrayList;

/**
 * Clase Extendida para cargar en segundo plano los comercios de la app.
 * Al terminar lanza la carga de las ofertas.
 * 
 */
public class AsincronoComercios extends
		AsyncTask<Activity, Integer, ArrayList<Comercio>> {

	private ArrayList<Comercio> listaComercios;
	Activity actLocal; // Actividad que lanza la tarea
	ParserComercio parseador;

	/**
	 * Descarga y parsea los comercios en segundo plano
	 * @return la lista de comercios, o null si hay error
	 */
	@Override
	public ArrayList<Comercio> doInBackground(Activity... act) {
		// Only the first Activity argument is used. It is kept for the dialog, for
		// getApplication() and for starting the next task.
		this.actLocal = act[0];

		// LLAMAMOS AL PARSER//
		this.parseador = new ParserComercio(
				"http://www.cascoantiguopamplona.com/GeneradorJSON.php",
				this.actLocal);

		// LLAMAMOS AL METODO DE PARSEO//
		listaComercios = parseador.parse();

		return listaComercios;
	}

	/**
	 * Cuando hacemos un "publishProgress" se llama a este metodo y utilizamos sus parametros
	 * @param values
	 */
	@Override
	public void onProgressUpdate(Integer... values) {
		Log.i("Thread", "onProgress " + values);
	}

	/**
	 * Se ejecuta despues de hacer el metodo en segundo plano,
	 * 
	 * @param listaComercios
	 */
	@Override
	public void onPostExecute(ArrayList<Comercio> listaComercios) {

		// Si NO se ha descargado comercios es por problemas de Internet.
		// Se avisa y se cierra la actividad
		if (listaComercios == null) {
			AlertDialog.Builder dialogo1 = new AlertDialog.Builder(actLocal);
			dialogo1.setTitle("Error: Acceso Internet");
			dialogo1.setMessage("No tienes Internet activado. Activalo y prueba de nuevo.");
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
		} else { // Si la descarga ha sido exitosa, llamo a la siguiente extension (Asincrono Ofertas)

			// Cojo la extension Global
			MyApplication application = (MyApplication) this.actLocal.getApplication();
			// The list is stored before the counting step and before the offers task starts.
			application.setListaComercios(listaComercios);

			// Creo el totalizador de actividades en cada Comercio
			sumadorComerciosActividad();

			// Creo una nueva extension para seguir.
			AsincronoOfertas extension = new AsincronoOfertas();
			extension.execute(actLocal);
		}
	}

	// Recorre la lista de Comercios. Compara su vector de Actividades con el
	// listado principal de actividades. Y suma 1 al total en esa Actividad.
	private void sumadorComerciosActividad() {
		// For each comercio and each of its activities, every global activity with the same id
		// gets +1. For example, comercios with ids {3,0} and {3} leave activity 3 at 2 and
		// activity 0 at 1. Ids with no match add nothing.
		for (int i = 0; i < listaComercios.size(); i++) {
			for (int j = 0; j < listaComercios.get(i).getMisActividades().size(); j++) {
				for (int x = 0; x < ((MyApplication) this.actLocal.getApplication())
						.getListaActividades().size(); x++) {
					if (listaComercios.get(i).getMisActividades().get(j)
							.getId() == ((MyApplication) this.actLocal
							.getApplication()).getListaActividades()
							.get(x).getId()) {
						((MyApplication) this.actLocal.getApplication())
								.getListaActividades().get(x)
								.addOneTotComercios();
					}
				}
			}
		}
	}
}
