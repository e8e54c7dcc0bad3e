/*
 * Guards an activity before it uses the shared lists kept by MyApplication. appIsStable checks
 * that the four lists are loaded and finishes the activity when any is null. appHasInternet looks
 * for a connected network and, when none is found, shows a dialog that can't be dismissed and
 * whose button finishes the activity. Both return false on failure.
 */
package com.gartator.pamplonacascoviejo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class CheckState {
	Context context;
	Activity act;
	NetworkInfo info;
	
	public CheckState(Context c) {
		this.context = c;
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		this.act = (Activity) c;
	}
	
	public boolean appIsStable() {
		boolean isStable = false;
		if(((MyApplication) context.getApplicationContext()).getListaActividades() != null && ((MyApplication) context.getApplicationContext()).getListaComercios() != null && ((MyApplication) context.getApplicationContext()).getListaNoticias() != null && ((MyApplication) context.getApplicationContext()).getListaOfertas() != null) {
			isStable = true;
		} else {
			// Finishing does not stop the caller, which still gets false and must skip its own
			// work.
			act.finish();
		}
		return isStable;
	}
	
	public boolean appHasInternet() {
		boolean hayInternet = false;
		if(!chechInternet()){
			Log.i("", "NO hay internet");
			AlertDialog.Builder dialogo1 = new AlertDialog.Builder(context);
	        dialogo1.setTitle("Error: Acceso Internet");
	        dialogo1.setMessage("No tienes Internet activado. Activalo y prueba de nuevo.");
	        dialogo1.setCancelable(false);
	        dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialogo1, int id) {
	            	// Cerrar el Activity
					act.finish();
	            }
	        });
	        dialogo1.show();
		} else {
			hayInternet = true;
		}
		return hayInternet;
	}
	
	private boolean chechInternet() {
		ConnectivityManager connec =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( connec != null ){
			// Any single network in the CONNECTED state is enough; a null manager or array gives
			// false.
			NetworkInfo[] info = connec.getAllNetworkInfo();	      
			if (info != null){
				for (int i = 0 ; i < info.length ; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
			}
		}
		return false;
	}
}
