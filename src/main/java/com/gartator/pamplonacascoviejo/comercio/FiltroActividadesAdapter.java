/*
 * Backs the activity filter list with every Actividad known to the application. Each row shows the
 * activity's name, its business count and a checkbox that mirrors the activity's selected flag.
 * Tapping a row flips that flag and the checkbox together. Selecting also sets the application's
 * activity-filter flag to true, while clearing a row leaves that flag unchanged.
 */
package com.gartator.pamplonacascoviejo.comercio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.actividad.Actividad;

import java.util.ArrayList;

public class FiltroActividadesAdapter extends BaseAdapter{

	
	private Context contexto;

	private ArrayList<Actividad> listaActividad;
	private TextView nombre,total;
	private CheckBox seleccionadoChecBox;
	
	public FiltroActividadesAdapter(Context context) {
		super();
		this.contexto = context;
		listaActividad = new ArrayList<Actividad>();
		// The list is filled once here, so activities added to the application later do not appear
		// in this adapter.
		listaActividad.addAll(((MyApplication)contexto.getApplicationContext()).getListaActividades());
	}
	
	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		View view = vi;
        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        if (vi == null){
            LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.filtro_actividades_celda, null);
        }
		
        nombre = (TextView) view.findViewById(R.id.txtActividad);
        total = (TextView) view.findViewById(R.id.txtTotalActividad);
        // These fields are shared by all rows and overwritten on each getView call.
        seleccionadoChecBox = (CheckBox) view.findViewById(R.id.checkBox);

        nombre.setText(listaActividad.get(position).getName());
        
        total.setText(listaActividad.get(position).getTotComercios()+"");
        seleccionadoChecBox.setChecked(listaActividad.get(position).isSeleccionado());    
        
        view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks the checkbox up again in the tapped row, because the field may by now
				// point at another row's checkbox.
				seleccionadoChecBox = (CheckBox)v.findViewById(R.id.checkBox);
				if(listaActividad.get(position).isSeleccionado()){
					listaActividad.get(position).setSeleccionado(false);
					seleccionadoChecBox.setChecked(false);
				}else{
					listaActividad.get(position).setSeleccionado(true);
					seleccionadoChecBox.setChecked(true);
					((MyApplication)contexto.getApplicationContext()).setFiltroActividad(true);
				}
			}
		});
		
       
    return view;       
    }
	
	@Override
	public int getCount() {
		return listaActividad.size();
	}

	@Override
	public Object getItem(int pos) {
		return listaActividad.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
		
}
