/*
 * Turns each Comercio of the list into a row. A row shows the logo, loaded asynchronously behind a
 * placeholder, the name, an optional description, an address block, an icon for the establishment
 * type and the activity names. Rows reuse the recycled view when one is given, and each getView
 * call fills in every field again.
 */
package com.gartator.pamplonacascoviejo.comercio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MiAdaptadorListaComercios extends BaseAdapter {
	// Recursos
	private Context contexto;
	private List<Comercio> listaComercios;
	/**
	 * These view fields are overwritten on every getView call and only hold the last row bound.
	 */
	private TextView txtTitle;
	private TextView txtResumen;
	private TextView txtActividad;
	private TextView txtDescripcion;
	private ImageView imagenActividad;
	private Typeface typeLifeSavers;
	private Typeface typeMavenPro;

	public MiAdaptadorListaComercios(Context c, List<Comercio> listaComercios) {
		contexto = c;
		// Keeps the caller's list, not a copy. Changes the caller makes show up after
		// notifyDataSetChanged.
		this.listaComercios = listaComercios;

	}

	@Override
	public int getCount() {
		return listaComercios.size();
	}

	@Override
	public Object getItem(int posicion) {
		return listaComercios.get(posicion);
	}

	@Override
	public long getItemId(int posicion) {
		// Every item id is 0; ListaComercio uses the position to find the clicked row.
		return 0;
	}

	@Override
	public View getView(final int posicion, View convertView, ViewGroup parent) {
		View v = convertView;

		// A row is inflated only when none is recycled; a recycled row keeps its old contents
		// until the fields below overwrite them.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) contexto
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.comercio_lista_ficha, null);
		}
		// Both typefaces are loaded from assets again on each call.
		typeLifeSavers = Typeface.createFromAsset(
				contexto.getAssets(), "fonts/lifesaversbold.ttf");
		typeMavenPro = Typeface.createFromAsset(
				contexto.getAssets(), "fonts/MavenPro-Regular.ttf");

		ImageView imagenLogo = (ImageView) v.findViewById(R.id.imagen_logo);
		
		
		// The placeholder is shown at the start and on failure; on success the loader puts the
		// bitmap into the ImageView itself, so the empty callbacks need no code.
		ImageLoader.getInstance().displayImage(listaComercios.get(posicion).getLogo(), imagenLogo, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				((ImageView) view.findViewById(R.id.imagen_logo)).setImageResource(R.drawable.enproceso);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				((ImageView) view.findViewById(R.id.imagen_logo)).setImageResource(R.drawable.enproceso);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});

		
		
		txtTitle = (TextView) v.findViewById(R.id.txt_nombre);
		try {
			// The name is encoded with the platform charset and decoded as UTF-8; Android's
			// default is UTF-8, so the text comes back unchanged.
			txtTitle.setText(new String(listaComercios
					.get(posicion).getFirstname().getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		txtTitle.setTypeface(typeLifeSavers);

		txtDescripcion = (TextView) v.findViewById(R.id.txt_descripcion);
		// An empty description hides the field; the other branch sets VISIBLE again because a
		// recycled row may have been hidden.
		if (listaComercios.get(posicion).getDescricion().length() == 0) {
			txtDescripcion.setVisibility(View.GONE);
		} else {
			txtDescripcion.setVisibility(View.VISIBLE);
			txtDescripcion.setText(listaComercios.get(posicion)
					.getDescricion());
			txtDescripcion.setTypeface(typeMavenPro);
		}

		txtResumen = (TextView) v.findViewById(R.id.txt_resumen);
		// Three lines: the address, then the postal code and city, then "Tel: " and the phone.
		String resumen = listaComercios.get(posicion).getDireccion() + "\n"
				+ listaComercios.get(posicion).getCodigopostal() + " "
				+ listaComercios.get(posicion).getCiudad() + "\n" + "Tel: "
				+ listaComercios.get(posicion).getTelefono();
		txtResumen.setText(resumen);
		txtResumen.setTypeface(typeMavenPro);

		imagenActividad = (ImageView) v
				.findViewById(R.id.imagen_actividad);
		// Only the values "Comercio", "Hosteleria" and "Servicios" set an icon; any other tipo
		// sets none.
		if (listaComercios.get(posicion).getTipo()
				.equals("Comercio")) {
			imagenActividad
					.setBackgroundResource(R.drawable.pie_establecimiento_comercios);
		}
		if (listaComercios.get(posicion).getTipo()
				.equals("Hosteleria")) {
			imagenActividad
					.setBackgroundResource(R.drawable.pie_establecimiento_hosteleria);
		}
		if (listaComercios.get(posicion).getTipo()
				.equals("Servicios")) {
			imagenActividad
					.setBackgroundResource(R.drawable.pie_establecimiento_servicios);
		}

		txtActividad = (TextView) v
				.findViewById(R.id.txt_actividad);
		// Names are joined with ", " and the last two chars are cut, e.g. "Bar" and "Tienda" give
		// "Bar, Tienda", and no activities gives "".
		String actividades = "";
		for (int z = 0; z < listaComercios
				.get(posicion).getMisActividades().size(); z++) {
			actividades += listaComercios
					.get(posicion).getMisActividades().get(z).getName()
					+ ", ";
		}
		if (actividades.length() > 0) {
			actividades = actividades.substring(0, actividades.length() - 2);
		}
		txtActividad.setText(actividades);
		txtActividad.setTypeface(typeLifeSavers);

		return v;
	}
}
