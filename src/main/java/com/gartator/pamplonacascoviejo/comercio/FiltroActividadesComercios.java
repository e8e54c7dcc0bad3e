/*
 * Hosts the list where the user picks which activities filter the business list. The list is built
 * only when CheckState reports a stable app with internet. The selections are stored in the
 * Actividad objects by FiltroActividadesAdapter. The OK button opens ListaComercio with CALLER set
 * to "FiltroActividad" and closes this screen.
 */
package com.gartator.pamplonacascoviejo.comercio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.gartator.pamplonacascoviejo.CheckState;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;

public class FiltroActividadesComercios extends Activity{

	ListView listView;
	BaseAdapter adapter;
	Button button;
	ViewGroup vg;
	Button btnatras;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_filtro_actividades_comercios);
		
		CheckState check = new CheckState(this);
		
		boolean VariablesGlobales = check.appIsStable();
		boolean internet = check.appHasInternet();
		 
		if(VariablesGlobales && internet){
			String[] values = new String[((MyApplication)this.getApplicationContext()).getListaActividades().size()];
			for(int i = 0; i < ((MyApplication)this.getApplicationContext()).getListaActividades().size(); i++){
				values[i] = ((MyApplication)this.getApplicationContext()).getListaActividades().get(i).getName();
			}
			
			listView = (ListView)findViewById(R.id.list);
			button = (Button) findViewById(R.id.botonOk);
			
			// The adapter loads the activities from the application itself and records each tap in
			// them, so this screen keeps no selection state of its own.
			listView.setAdapter(new FiltroActividadesAdapter(this));
			
			button.setOnClickListener(new OnClickListener() {
	            
				@Override
	            public void onClick(View v) {
	            	Intent i = new Intent(FiltroActividadesComercios.this, ListaComercio.class);
	                
	                i.putExtra("CALLER", "FiltroActividad");
	                startActivity(i);
	                // finish removes this screen, so Back from ListaComercio does not come back to
	                // the filter.
	                finish();
	            }
	            
	        });
		}
	}
	
}
