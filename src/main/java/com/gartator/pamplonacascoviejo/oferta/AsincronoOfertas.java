package com.gartator.pamplonacascoviejo.oferta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.actividad.Actividad;
import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.gartator.pamplonacascoviejo.noticia.AsincronoNoticias;

import java.util.ArrayList;

/**
 * Fetches offers off the UI thread, then on the UI thread stores them and links them to activities
 * and shops before starting the news load.
 */
public class AsincronoOfertas extends AsyncTask<Activity, Integer, ArrayList<Oferta>> {
	
	Activity actLocal;
	private ArrayList<Oferta> listaOfertas;
	ParserOferta parseador;
	
	//Empieza operación asincrona
	 @Override
	 public ArrayList<Oferta> doInBackground(Activity... act) {
		 // Only the first activity passed to execute is used; calling execute with none throws
		 // here.
		 actLocal= act[0];
		 parseador= new ParserOferta("http://www.tienda-central.example/generadorOfertas.php",actLocal);
		 listaOfertas=parseador.parse();
		 return listaOfertas;
	 }
	 
	 // Recibe progreso
	 @Override
	 public void onProgressUpdate(Integer... progress) {
		 Log.i("Thread", "onProgress " + progress);
	 }
	 
	 /**
	  * The parameter shadows the field, but both hold the list returned from doInBackground. News
	  * loads only after offers arrive.
	  */
	 @Override
	 public void onPostExecute(ArrayList<Oferta> listaOfertas) {
		 
		 if (listaOfertas==null) {
			 
			 	AlertDialog.Builder dialogo1 = new AlertDialog.Builder(actLocal);
			    dialogo1.setTitle("Error: Acceso Internet");
			    dialogo1.setMessage("No tienes Internet activado. Activalo y prueba de nuevo.");
			    // A null result means no connection; confirming is the only way out and closes the
			    // activity.
			    dialogo1.setCancelable(false);
			    dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialogo1, int id) {
			        	Toast.makeText(actLocal.getApplicationContext(),	"Aceptar", Toast.LENGTH_SHORT).show();
			        	actLocal.finish();
			        }
			    });
			    dialogo1.show();
			 
		 }else
		 {
			 //Guardamos la lista de ofertas existentes
			 ((MyApplication) actLocal.getApplication()).setListaOfertas(listaOfertas);
			 //Sumamos el numero de ofertas a cada actividad
			 sumadorOfertasActividad();
			 //Asignamos las ofertas a los comercios correspondientes
			 asignarOfertasComercios();
			// Lanzamos las noticias
			 new AsincronoNoticias().execute(actLocal);
			 
		 }
		 
	 }
	 
	 //Procedimiento para asignar el nº de ofertas a cada actividad según las ofertas que hay  
	 private void sumadorOfertasActividad(){
		 // Adds one per offer for each matching activity of its shop; totals are not reset here,
		 // so running twice double-counts.
		 for (Oferta of: listaOfertas){			 
			 for (Actividad act:of.getMiComercio().getMisActividades()){				 
				 for (Actividad actividadG:((MyApplication) actLocal.getApplication()).getListaActividades()){	 
					 //Si el id de la actividad es el mismo de la actividad global sumo uno a total de ofertas
					 if (act.getId()==actividadG.getId()){
						 actividadG.addOneTotOfertas();
					 }
				 }
			 }
		 }
	 }

	 //Procedimiento para asignar a cada comercio sus ofertas correspondientes
	 private void asignarOfertasComercios(){
		 // An offer goes to every shop whose id matches its own.
		 for (Comercio co:((MyApplication) actLocal.getApplication()).getListaComercios() ){
			 for (Oferta of:listaOfertas){
				 if (of.getMiComercio().getId()==co.getId()){
					 co.addOferta(of);
				 }
			 }
		 }
	 }

}
