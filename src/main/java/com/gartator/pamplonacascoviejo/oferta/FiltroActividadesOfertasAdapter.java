/*
 * Binds the application's activities to checkbox rows that show each activity's name and offer
 * count, and flips an activity's offer-selection flag when its row is tapped. The constructor
 * fills a new ArrayList with the references that getListaActividades returned. A toggle here
 * therefore changes those Actividad objects themselves. Selecting a row also turns on the
 * application's activity-filter flag.
 */
package com.gartator.pamplonacascoviejo.oferta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.actividad.Actividad;

import java.util.ArrayList;

public class FiltroActividadesOfertasAdapter extends BaseAdapter {

	private Context contexto;

	private ArrayList<Actividad> listaActividad;

	/**
	 * These row views are fields shared by all rows, so they point at whichever row getView bound
	 * last.
	 */
	private TextView nombre;
	private TextView  total;
	private CheckBox seleccionadoChecBox;

	public FiltroActividadesOfertasAdapter(Context context) {

		this.contexto = context;

		this.listaActividad = new ArrayList<Actividad>();

		listaActividad.addAll(((MyApplication) contexto.getApplicationContext()).getListaActividades());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vista = convertView;

		if (vista == null) {

			LayoutInflater inflater = (LayoutInflater) this.contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			vista = inflater.inflate(R.layout.filtro_ofertas_actividades_celda, null);
		}

		nombre = (TextView) vista.findViewById(R.id.txtActividad);
		total = (TextView) vista.findViewById(R.id.txtTotalActividad);
		seleccionadoChecBox = (CheckBox) vista.findViewById(R.id.checkBox);

		nombre.setText(listaActividad.get(position).getName());
		// Concatenating with an empty string turns the count into a String for setText.
		total.setText(listaActividad.get(position).getTotOfertas()+"");
		seleccionadoChecBox.setChecked(listaActividad.get(position).isSeleccionadoOferta());	

		vista.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Looked up again from the tapped row, because by the time of the click the field
				// may hold a checkbox from a row bound later.
				seleccionadoChecBox = (CheckBox) v.findViewById(R.id.checkBox);				

				// Deselecting leaves the application's filter flag as it is; only selecting sets
				// it.
				if (listaActividad.get(position).isSeleccionadoOferta()) {
					listaActividad.get(position).setSeleccionadoOferta(false);
					seleccionadoChecBox.setChecked(false);
				} else {
					listaActividad.get(position).setSeleccionadoOferta(true);
					seleccionadoChecBox.setChecked(true);
					((MyApplication) contexto.getApplicationContext()).setFiltroActividadOferta(true);
				}
			}
		});

		return vista;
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
	public long getItemId(int arg0) {

		// Every item reports id 0.
		return 0;
	}

}
