/*
 * Fills list rows from MyApplication's filtered comercio list, reading that list again on every
 * call so count, item and row all follow its current contents. getView reuses a recycled row when
 * given one, starts the logo download through the shared ImageLoader, and fills in name,
 * description, an address summary and an activity footer image. The filtered list has to be set
 * before the adapter is asked for rows.
 */
package com.gartator.pamplonacascoviejo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.UnsupportedEncodingException;

public class CustomAdapter extends BaseAdapter {

	private Context contexto;
	private TextView txtTitle;
	private TextView txtDescripcion;
	private TextView txtResumen;
	private TextView txtActividad;
	private Typeface typeLifeSavers;
	private Typeface typeMavenPro;
	private ImageView imagenActividad;
		
	public CustomAdapter(Context c) {
		this.contexto = c;		
	}
			
	@Override
	public int getCount() {
		return ((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().size();
	}

	@Override
	public Object getItem(int position) {
		return ((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row already has the inflated layout, so only a null convertView is inflated;
		// any view passed in must come from comercio_lista_ficha.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.comercio_lista_ficha, null);
		}
		typeLifeSavers = Typeface.createFromAsset(contexto.getAssets(), "fonts/lifesaversbold.ttf");
		typeMavenPro = Typeface.createFromAsset(contexto.getAssets(), "fonts/MavenPro-Regular.ttf");

//		imagen
		ImageView imageView = (ImageView) v.findViewById(R.id.imagen_logo);
		
		// The listener gets the logo ImageView itself as view, and findViewById on it returns that
		// same view because it carries the imagen_logo id; start and failure show the enproceso
		// placeholder, while success leaves the loaded bitmap.
		ImageLoader.getInstance().displayImage(((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getLogo(), imageView, new ImageLoadingListener() {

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
		
//		Titulo
		txtTitle = (TextView) v.findViewById(R.id.txt_nombre);
		try {
			// getBytes uses the platform default charset and the bytes are decoded back as UTF-8;
			// UTF-8 is always supported, so the catch is not reached.
			txtTitle.setText(new String(((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getFirstname().getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		txtTitle.setTypeface(typeLifeSavers);
//		descripcion
		txtDescripcion = (TextView) v.findViewById(R.id.txt_descripcion);
		txtDescripcion.setText(((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getDescricion());
		txtDescripcion.setTypeface(typeMavenPro);
//		detalles
		txtResumen = (TextView) v.findViewById(R.id.txt_resumen);
		// Builds three lines: direccion, then codigopostal and ciudad joined by a space, then
		// "Tel: " and telefono, e.g. "<direccion>\n<cp> <ciudad>\nTel: <telefono>".
		String resumen = ((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getDireccion()+"\n"+((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getCodigopostal()+" "+((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getCiudad()+"\n"+"Tel: "+((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getTelefono();
		txtResumen.setText(resumen);
		txtResumen.setTypeface(typeMavenPro);
//		actividad
		imagenActividad = (ImageView) v.findViewById(R.id.imagen_actividad);
		// Only the three tipo values Comercio, Hosteleria and Servicios pick a footer image; the
		// match is exact and case-sensitive, and any other value sets none here.
		if(((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getTipo().equals("Comercio")) {
			imagenActividad.setBackgroundResource(R.drawable.pie_establecimiento_comercios);
		}
		if(((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getTipo().equals("Hosteleria")) {
			imagenActividad.setBackgroundResource(R.drawable.pie_establecimiento_hosteleria);
		}
		if(((MyApplication) contexto.getApplicationContext()).getListaComerciosFiltrada().get(position).getTipo().equals("Servicios")) {
			imagenActividad.setBackgroundResource(R.drawable.pie_establecimiento_servicios);
		}
		// The activity text stays as the layout sets it; only its typeface changes.
		txtActividad = (TextView) v.findViewById(R.id.txt_actividad);
		txtActividad.setTypeface(typeLifeSavers);
		
			
		return v;
	}
}
