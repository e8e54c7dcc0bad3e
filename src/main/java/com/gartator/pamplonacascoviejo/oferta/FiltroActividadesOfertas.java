/*
 * Shows the activity filter for offers as a list, then returns to the offer list when the OK
 * button is pressed. The screen is built only when CheckState reports stable global state and
 * internet; otherwise no adapter or click handler is attached. The list's contents come from
 * FiltroActividadesOfertasAdapter, which receives just this activity.
 */
package com.gartator.pamplonacascoviejo.oferta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.gartator.pamplonacascoviejo.CheckState;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;

public class FiltroActividadesOfertas extends Activity implements View.OnClickListener {

    ListView listView;
    Button button;
    
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_filtro_actividades_ofertas);
        
        //Situación de las variables globales
    	CheckState check = new CheckState(this);
    	boolean VariablesGlobales = check.appIsStable();			
    	boolean internet = check.appHasInternet();
    	
    	if (VariablesGlobales && internet) {   	
        String[] actividades = new String[((MyApplication)getApplicationContext()).getListaActividades().size()];
        
        for(int i=0; i<((MyApplication)getApplicationContext()).getListaActividades().size(); i++){
        	actividades[i]=((MyApplication)getApplicationContext()).getListaActividades().get(i).getName();
        }
        
        listView = (ListView) findViewById(R.id.list);
        button = (Button) findViewById(R.id.botonOk);
        listView.setAdapter(new FiltroActividadesOfertasAdapter(this));
        button.setOnClickListener(this);}
    }

	@Override
	public void onClick(View v) {
		// CALLER tells ListaOfertas that it was opened from this filter. finish() only marks this
		// activity to close, so the start still goes ahead and the filter screen leaves the back
		// stack.
		Intent i = new Intent(this, ListaOfertas.class);
		i.putExtra("CALLER", "FiltroActividadOferta");
		finish();
		startActivity (i);

	}

}
