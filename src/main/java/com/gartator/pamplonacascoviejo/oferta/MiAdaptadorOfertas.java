/*
 * Binds each Oferta of a list to a row inflated from ofertas_lista_ficha for an Android list view.
 * getView reads the offer's tipo ("Oferta" or "Cupon") and campo ("porcentaje", "preciofijo",
 * "personalizado") to choose the title colour, badge drawable, badge size and badge text. It then
 * shows either a before/saving/now price breakdown or the summary text, and ends with a footer
 * picked by the shop's type plus a units, days or coupon label. The logo loads asynchronously
 * through the shared ImageLoader singleton. The view and typeface fields are reassigned on every
 * getView call, so they only describe the row bound most recently.
 */
package com.gartator.pamplonacascoviejo.oferta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

public class MiAdaptadorOfertas extends BaseAdapter {
	private Context contexto;
	private List<Oferta> listaOfertas;
	private ImageView imagenDescuento , imagenActividad, imagenAhorro;
	
	private TextView txtTitle,txtDescuento,txtComercio,txtResumen,txtActividad,txtAntes,txtEurosAntes,txtAhorro,txtNumAhorro,txtAhora,txtAhoraEuros;

	private Typeface typeLifeSavers,typeMavenPro;
	
	
	
	/**
	 * Keeps a reference to the caller's list without copying it, so getCount and getView read it
	 * live.
	 */
	public MiAdaptadorOfertas(Context c, List<Oferta> listaOfe){
		contexto = c;
		listaOfertas = listaOfe;
	}
	
	public int getCount() {
		return listaOfertas.size();
	}

	public Object getItem(int posicion) {
		return listaOfertas.get(posicion);
	}

	/**
	 * Every row reports id 0, so callers must identify rows by position, not by id.
	 */
	public long getItemId(int posicion) {
		return 0;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is, which is why the price block and the summary below
		// set their visibility in both branches.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater)contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.ofertas_lista_ficha,null);
		}
		
		// Both typefaces are created from asset files on each bind and used further down for the
		// title, badge, summary and footer.
		typeLifeSavers = Typeface.createFromAsset(contexto.getAssets(),"fonts/lifesaversbold.ttf");
		typeMavenPro = Typeface.createFromAsset(contexto.getAssets(),"fonts/MavenPro-Regular.ttf");
		ImageView imagenLogo = (ImageView) view.findViewById(R.id.imagen_logo);
		// The getFoto value is loaded into the logo asynchronously; the listener puts the
		// enproceso placeholder in place when loading starts and again on failure, while
		// completion and cancellation leave the view to the loader.
		ImageLoader.getInstance().displayImage(listaOfertas.get(position).getFoto(),imagenLogo , new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View vista) {
				((ImageView) vista.findViewById(R.id.imagen_logo)).setImageResource(R.drawable.enproceso);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View vista, FailReason failReason) {
				((ImageView) vista.findViewById(R.id.imagen_logo)).setImageResource(R.drawable.enproceso);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View vista, Bitmap loadedImage) {
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View vista) {
				
			}
		});	
	
		
		txtTitle = (TextView) view.findViewById(R.id.txt_nombre);
		try {
			// Encodes the title with the platform default charset and decodes it as UTF-8; when
			// the default is UTF-8 this returns the same text. The checked exception must be
			// caught even though UTF-8 is always available.
			txtTitle.setText(new String(listaOfertas.get(position).getTitulo().getBytes(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		txtTitle.setTypeface(typeLifeSavers);
		
		
		
		imagenDescuento = (ImageView) view.findViewById(R.id.imagen_descuento);
		txtDescuento = (TextView) view.findViewById(R.id.txt_descuento);
		
		RelativeLayout.LayoutParams parms;
		// tipo and campo steer every later branch; both must be non-null because equals is called
		// on them.
		String tipo = listaOfertas.get(position).getTipo();
		String campo = listaOfertas.get(position).getCampo();
		
			
			// Oferta rows get a red title. Badge sizes are given in dp and converted to pixels,
			// with truncation: porcentaje 40x40, preciofijo 60x30, personalizado 90x50. For
			// example, 40 dp at density 2.0 gives 80 px.
			if (tipo.equals("Oferta")){
				txtTitle.setTextColor(Color.parseColor("#d10a10"));	
				if(campo.equals("porcentaje")){
					imagenDescuento.setBackgroundResource(R.drawable.ico_bola_roja);
					txtDescuento.setText(listaOfertas.get(position).getPorcentaje()+"%");
					
					parms = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, contexto.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, contexto.getResources().getDisplayMetrics()));
					imagenDescuento.setLayoutParams(parms); 
					
				}else if (campo.equals("preciofijo")){
					imagenDescuento.setBackgroundResource(R.drawable.ico_etiqueta_grande);
					txtDescuento.setText(listaOfertas.get(position).getPrecioFijo()+" \u20ac");
					
					parms = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, contexto.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, contexto.getResources().getDisplayMetrics()));
					imagenDescuento.setLayoutParams(parms); 
				}else if (campo.equals("personalizado")){
					imagenDescuento.setBackgroundResource(R.drawable.ico_etiqueta_2x1);
					int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, contexto.getResources().getDisplayMetrics());
					int y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, contexto.getResources().getDisplayMetrics());
					
					parms = new RelativeLayout.LayoutParams(x,y);
					imagenDescuento.setLayoutParams(parms); 
					
					txtDescuento.setText(listaOfertas.get(position).getTitulo());
					
				}
	
			}
			else if(tipo.equals("Cupon")){
				txtTitle.setTextColor(Color.parseColor("#0394cf"));	
				if(campo.equals("porcentaje")){
					imagenDescuento.setBackgroundResource(R.drawable.ico_bola_azul);
					txtDescuento.setText(listaOfertas.get(position).getPorcentaje()+"%");
					
					parms = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, contexto.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, contexto.getResources().getDisplayMetrics()));
					imagenDescuento.setLayoutParams(parms); 
					
				}else if (campo.equals("preciofijo")){
					imagenDescuento.setBackgroundResource(R.drawable.ico_etiqueta_grande_azul);
					txtDescuento.setText(listaOfertas.get(position).getPrecioFijo()+" \u20ac");
					
					parms = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, contexto.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, contexto.getResources().getDisplayMetrics()));
					imagenDescuento.setLayoutParams(parms); 
				}else if (campo.equals("personalizado")){
					imagenDescuento.setBackgroundResource(R.drawable.ico_etiqueta_2x1_azul);
					int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, contexto.getResources().getDisplayMetrics());
					int y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, contexto.getResources().getDisplayMetrics());
					
					parms = new RelativeLayout.LayoutParams(x,y);
					imagenDescuento.setLayoutParams(parms); 
					
					txtDescuento.setText(listaOfertas.get(position).getTitulo());
					
				}
			}
			
		txtDescuento.setTypeface(typeLifeSavers);
		txtComercio = (TextView) view.findViewById(R.id.txt_comercio);
		// getMiComercio must be non-null here and again in the footer section.
		txtComercio.setText(listaOfertas.get(position).getMiComercio().getFirstname());
		
		txtResumen = (TextView) view.findViewById(R.id.txt_resumen);
		txtAntes = (TextView) view.findViewById(R.id.txt_antes);
		txtAhorro = (TextView) view.findViewById(R.id.txt_ahorro);
		txtEurosAntes = (TextView) view.findViewById(R.id.txt_eurosantes);
		txtNumAhorro = (TextView) view.findViewById(R.id.txt_numahorro);
		imagenAhorro = (ImageView) view.findViewById(R.id.imagen_ahora);
		txtAhora= (TextView) view.findViewById(R.id.txt_ahora);
		txtAhoraEuros= (TextView) view.findViewById(R.id.txt_ahoraeuros);
		
		// The price breakdown appears only for percentage coupons with a non-zero base price;
		// every other row shows the summary text instead.
		if(campo.equals("porcentaje") && tipo.equals("Cupon") && listaOfertas.get(position).getPrecio() !=0){
			
			txtAntes.setVisibility(View.VISIBLE);
			txtAhorro.setVisibility(View.VISIBLE);
			txtEurosAntes.setVisibility(View.VISIBLE);
			txtNumAhorro.setVisibility(View.VISIBLE);
			imagenAhorro.setVisibility(View.VISIBLE);
			txtAhora.setVisibility(View.VISIBLE);
			txtAhoraEuros.setVisibility(View.VISIBLE);
			
			txtAntes.setText("Antes: ");
			txtAhorro.setText("Ahorro: ");
			// Discounted price: precio 20 with porcentaje 15 gives 20*85/100 = 17.0.
			double ahora = listaOfertas.get(position).getPrecio()*(100.0-listaOfertas.get(position).getPorcentaje())/100.0; 
			
			txtEurosAntes.setText(listaOfertas.get(position).getPrecio()+" \u20ac");
			txtNumAhorro.setText(listaOfertas.get(position).getPorcentaje()+"%");
			imagenAhorro.setBackgroundResource(R.drawable.ico_etiqueta_azul);
			txtAhora.setText("Ahora");
			// String.format uses the default locale. In a comma-decimal locale 17.0 becomes
			// "17,00" and then "17", while 12.5 becomes "12,50" and then "12.50". In a dot-decimal
			// locale "17.00" is left unchanged.
			String price = String.format("%.2f",ahora);
			price = price.replace(",00", "");
			price = price.replace(",", ".");
			
			txtAhoraEuros.setText(price+" \u20ac");
			
			txtResumen.setVisibility(View.GONE);		
		}else{
			txtAntes.setVisibility(View.GONE);
			txtAhorro.setVisibility(View.GONE);
			txtEurosAntes.setVisibility(View.GONE);
			txtNumAhorro.setVisibility(View.GONE);
			imagenAhorro.setVisibility(View.GONE);
			txtAhora.setVisibility(View.GONE);
			txtAhoraEuros.setVisibility(View.GONE);
		
			txtResumen.setVisibility(View.VISIBLE);
			String resumen = listaOfertas.get(position).getTexto();
			
				txtResumen.setText(resumen);
			
			txtResumen.setTypeface(typeMavenPro);
						
			}
		
		View sepa = view.findViewById(R.id.separador);
		
		// Percentage coupons always show the separator. For other rows the summary and separator
		// are shown only when texto is non-empty, which overrides the VISIBLE set earlier.
		if(campo.equals("porcentaje") && tipo.equals("Cupon")){
			sepa.setVisibility(View.VISIBLE);
		}else{
			if(listaOfertas.get(position).getTexto().length() == 0){
				txtResumen.setVisibility(View.GONE);
				sepa.setVisibility(View.GONE);
			}else{
				txtResumen.setVisibility(View.VISIBLE);
				sepa.setVisibility(View.VISIBLE);
			}
			
		}
		
			
		
		imagenActividad= (ImageView) view.findViewById(R.id.imagen_actividad);
		txtActividad = (TextView) view.findViewById(R.id.txt_actividad);
		
		// The footer image is chosen from the shop's tipo, with separate Oferta and Cupon
		// drawables for Comercio, Hosteleria and Servicios.
		if (tipo.equals("Oferta")){
			if (listaOfertas.get(position).getMiComercio().getTipo().equals("Comercio")){
				imagenActividad.setBackgroundResource(R.drawable.pie_oferta_comercio);
			}
			if (listaOfertas.get(position).getMiComercio().getTipo().equals("Hosteleria")){
				imagenActividad.setBackgroundResource(R.drawable.pie_oferta_hosteleria);
			}
			if (listaOfertas.get(position).getMiComercio().getTipo().equals("Servicios")){
				imagenActividad.setBackgroundResource(R.drawable.pie_oferta_servicios);
			}
			
			String limita = listaOfertas.get(position).getLimita(); 
			
			// When limita is "unidad" the footer shows the remaining unit count; any other value
			// counts days to fechafin.
			if (limita.equals("unidad")){
				int unidades = listaOfertas.get(position).getUnidades();
				txtActividad.setText("quedan "+unidades+" unidades");
			}else{
				
				Date d = new Date();
				// días restantes hasta la fecha de fin, contando el día actual
				int days = (int) ((listaOfertas.get(position).getFechafin().getTime() - d.getTime())/(1000*60*60*24)+1);
				
				// A fechafin 2.5 days past gives -2+1 = -1, which is shown as 0.
				if(days < 0){
					txtActividad.setText("quedan 0 días");
				}else{
					txtActividad.setText("quedan "+days+" días");
				}	
				
			}
			
		}else if (tipo.equals("Cupon")){
			if (listaOfertas.get(position).getMiComercio().getTipo().equals("Comercio")){
				imagenActividad.setBackgroundResource(R.drawable.pie_cupon_comercio);
			}
			if (listaOfertas.get(position).getMiComercio().getTipo().equals("Hosteleria")){
				imagenActividad.setBackgroundResource(R.drawable.pie_cupon_hosteleria);
			}
			if (listaOfertas.get(position).getMiComercio().getTipo().equals("Servicios")){
				imagenActividad.setBackgroundResource(R.drawable.pie_cupon_servicios);
			}
			// Coupons always show a fixed label instead of a countdown.
			txtActividad.setText("Ver Cupón");
		}
			
		
		txtActividad.setTypeface(typeLifeSavers);
		
		
		
		
		return view;
	}
	
}
