/*
 * Shows the establishments from the application-wide list held by MyApplication, narrowed by the
 * activity filter flag and by text typed in the search bar, and lets the user reorder them, map
 * them or open one. onCreate fills listaComerciosActual and hands that same list to the adapter.
 * Every search or sort then changes that list in place and refreshes the view, so the adapter, the
 * map button and the item click all see the same rows. listaComerciosTemporal is a scratch list:
 * crearListaFiltradaActividades or a search fills it, and its contents are copied into the current
 * list. Leaving for news or offers clears the activity selection and the filter flag.
 */
package com.gartator.pamplonacascoviejo.comercio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartator.pamplonacascoviejo.CheckState;
import com.gartator.pamplonacascoviejo.GPSTracker;
import com.gartator.pamplonacascoviejo.MapaGeneral;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.actividad.Actividad;
import com.gartator.pamplonacascoviejo.noticia.ListaNoticias;
import com.gartator.pamplonacascoviejo.oferta.ListaOfertas;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("DefaultLocale")
public class ListaComercio extends Activity {

	private MultiColumnListView mAdapterView = null;
	MiAdaptadorListaComercios adapter;
	ImageView botOfertas, botNoticias;
	ImageButton  botFiltrar, botOrdenar, botMapa, btnSalirBusqueda;
	EditText barraBuscqueda;
	/**
	 * Last search text after normalization; onBackPressed treats an empty value as no search being
	 * active.
	 */
	String filtroTexto = "";
	/**
	 * The activity itself, used in the inner listeners, where `this` would mean the listener.
	 */
	final Context c = this;
	LinearLayout layoutOfertas, layoutNoticias;
	/**
	 * The list the adapter draws and the item click indexes into; it is only cleared and refilled,
	 * never reassigned, so the adapter's reference stays valid.
	 */
	private ArrayList<Comercio> listaComerciosActual = new ArrayList<Comercio>();
	private ArrayList<Comercio> listaComerciosTemporal = new ArrayList<Comercio>();
	
	String caller;
	Bundle extras;
	String padre;
	
	Tracker easyTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		CheckState check = new CheckState(this);
		boolean VariablesGlobales = check.appIsStable();
		boolean internet = check.appHasInternet();
		
		// The layout, views and listeners are set up only when both checks pass.
		if(VariablesGlobales && internet){

		// Filled before the adapter is built, so the first draw already shows the rows.
		inicializarListaComercios();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);		
		int widthPixels = metrics.widthPixels;
		float scaleFactor = metrics.density;
		// Width in density-independent pixels, e.g. 1080 px at density 3.0 gives 360 dp and the
		// normal layout, while 1600 px at 2.0 gives 800 dp and the large one.
		float anchoEnDp = widthPixels / scaleFactor;		

		if(anchoEnDp > 450){
			setContentView(R.layout.lista_comercios_grande);
		}else{
			setContentView(R.layout.lista_comercios);
		}	

		botNoticias = (ImageView) findViewById(R.id.noticias);
		botOfertas = (ImageView) findViewById(R.id.ofertas);
		botFiltrar = (ImageButton) findViewById(R.id.filtroAct);
		botOrdenar = (ImageButton) findViewById(R.id.ordenar);
		botMapa = (ImageButton) findViewById(R.id.mapa);
		barraBuscqueda = (EditText) findViewById(R.id.busqueda);
		layoutOfertas = (LinearLayout) findViewById(R.id.layoutOfertas);
		layoutNoticias = (LinearLayout) findViewById(R.id.layoutNoticias);
		mAdapterView = (MultiColumnListView) findViewById(R.id.list);
		adapter = new MiAdaptadorListaComercios(this,
				listaComerciosActual);
		mAdapterView.setAdapter(adapter);
		barraBuscqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search key is handled; returning false for other actions leaves them to
				// the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Respond to the search button Enter
					filtroTexto = v.getText().toString();
					// NFD splits accented letters into a base letter plus a combining mark, the
					// regex drops every non-ASCII char, then lowercase, so "Café" becomes "cafe";
					// the same treatment of each field below makes matching ignore accents and
					// case.
					filtroTexto = Normalizer.normalize(filtroTexto, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
					listaComerciosTemporal.clear();

		            
					// With the activity filter on, the search walks the full application list, not
					// the rows now shown, and keeps a match only if one of its activities is
					// selected.
					if (((MyApplication)c.getApplicationContext()).isFiltroActividad()) {
						for (Comercio co : ((MyApplication)c.getApplicationContext()).getListaComercios()) {
							String tituloParseado = Normalizer.normalize(co.getFirstname(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							String descripcionParseado = Normalizer.normalize(co.getDescricion(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							// The phone is not normalized, so it is matched exactly as stored.
							String telefono = co.getTelefono();
							String quienesSomosParseado = Normalizer.normalize(co.getQuienesSomos(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							String queOfreParseado = Normalizer.normalize(co.getQofrecemos(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							String direccionParseado = Normalizer.normalize(co.getDireccion(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							// Activity names are joined with spaces and the trailing space is cut,
							// e.g. "Bar" and "Tienda" give "Bar Tienda".
							String actividades = "";
							String act = "";
							for (Actividad o : co.getMisActividades()) {
								act = o.getName();
								actividades += act + " ";
								            }
							if (actividades.length() > 0) {
								actividades = actividades.substring(0, actividades.length() - 1);
							}
							actividades = Normalizer.normalize(actividades, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							if(tituloParseado.contains(filtroTexto) 
							   || telefono.contains(filtroTexto)
							   || quienesSomosParseado.contains(filtroTexto) 
							   || queOfreParseado.contains(filtroTexto) 
							   || direccionParseado.contains(filtroTexto)
							   || actividades.contains(filtroTexto)
							   || descripcionParseado.contains(filtroTexto)){
								// Guards against adding the same commerce once per selected
								// activity; the first selected one adds it.
								boolean anadido = false;
								for (Actividad a : co.getMisActividades()) {
									if (a.isSeleccionado() && anadido == false) {
										listaComerciosTemporal.add(co);
										anadido = true;
									}
								}
							}
						}
					} else {
						// Without the filter, any commerce with a field containing the text is
						// kept, in the order of the application list, so an earlier sort is not
						// kept.
						for (Comercio co : ((MyApplication)c.getApplicationContext()).getListaComercios()) {
							String tituloParseado = Normalizer.normalize(co.getFirstname(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							String descripcionParseado = Normalizer.normalize(co.getDescricion(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							String telefono = co.getTelefono();
							String quienesSomosParseado = Normalizer.normalize(co.getQuienesSomos(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							String queOfreParseado = Normalizer.normalize(co.getQofrecemos(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							String direccionParseado = Normalizer.normalize(co.getDireccion(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							String actividades = "";
							String act = "";
							for (Actividad o : co.getMisActividades()) {
								act = o.getName();
								actividades += act + " ";
								            }
							if (actividades.length() > 0) {
								actividades = actividades.substring(0, actividades.length() - 1);
							}
							Log.i(filtroTexto, direccionParseado);
							actividades = Normalizer.normalize(actividades, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
							if(   tituloParseado.contains(filtroTexto)
								||  telefono.contains(filtroTexto)
								||  quienesSomosParseado.contains(filtroTexto) 
								||  queOfreParseado.contains(filtroTexto) 
								||  direccionParseado.contains(filtroTexto)
								||  actividades.contains(filtroTexto)
								||  descripcionParseado.contains(filtroTexto)){
								listaComerciosTemporal.add(co);
							}
						}
					}
					// Contents are replaced in place so the adapter, which holds this list, sees
					// the result.
					listaComerciosActual.clear();
					listaComerciosActual.addAll(listaComerciosTemporal);
					adapter.notifyDataSetChanged();
					return true;
				}
				return false;
			}
		});

		layoutNoticias.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ListaComercio.this, ListaNoticias.class);
				// The selection is cleared before leaving, so the next screen reached from
				// elsewhere starts unfiltered.
				limpiarFiltroActividades();
				finish();
				startActivity(i);
			}
		});

		layoutOfertas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ListaComercio.this, ListaOfertas.class);
				limpiarFiltroActividades();
				finish();
				startActivity(i);
			}
		});

		// ACCION DEL BOTON DE FILTRADO DE ACTIVIDADES
		botFiltrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ListaComercio.this,
						FiltroActividadesComercios.class);
				startActivity(i);
			}
		});

		// El mapa muestra los comercios de la lista tal como estan (filtro, busqueda y orden)
		botMapa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ListaComercio.this, MapaGeneral.class);
				// Sends the current rows as a parcelable list, which needs Comercio to be
				// Parcelable.
				i.putParcelableArrayListExtra("key", listaComerciosActual);
				startActivity(i);
			}
		});

		botOrdenar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An item's index is passed straight to ordenarArray as its tipo, so the order
				// here must match the branches there.
				final CharSequence[] items = { "Alfabeticamente",
						"Por posición", "Por Nº de Ofertas", "Cancelar" };

				AlertDialog.Builder builder = new AlertDialog.Builder(
						v.getContext());
				builder.setTitle("Ordenar\nComo quieres ordenar los establecimientos");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The last item is "Cancelar"
						if(item != 3){
							ordenarArray(item);
						}
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		}
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    
	    
	    // Reports a screen view for this list to Google Analytics each time the activity starts.
	    easyTracker = EasyTracker.getInstance(this);
	    easyTracker.set("&cd","Lista de Establecimientos");
    	easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onPause() {
	    super.onPause();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// position indexes listaComerciosActual directly, which holds because the adapter draws
		// that same list in the same order.
		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					PLA_AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = new Intent(
						view.getContext(),
						DetalleComercio.class);
				intent.putExtra("comercioID", listaComerciosActual.get(position).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Sorts listaComerciosActual in place: 0 by name, 1 by distance from the device, any other
	 * value by offer count. The sorted rows are then redrawn.
	 */
	private void ordenarArray(int tipo) {
		if (tipo == 0) {
			// ORDENAR ALFABETICAMENTE
			Collections.sort(listaComerciosActual, new Comparator<Comercio>() {

				@Override
				public int compare(Comercio c1, Comercio c2) {
					// String.compareTo is case-sensitive, so any uppercase initial sorts before
					// every lowercase one, e.g. "Zapateria" before "bar".
					return c1.getFirstname().compareTo(c2.getFirstname());
				}

			});
		} else if (tipo == 1) {
			// Distances are in metres from the current position and are stored on each Comercio
			// before an ascending sort. Without a location the settings alert is shown and the
			// order is left unchanged.
			GPSTracker gpsTracker = new GPSTracker(ListaComercio.this);
			if (gpsTracker.canGetLocation()) {
				Location locationA = new Location("point A");
				locationA.setLatitude(gpsTracker.latitude);
				locationA.setLongitude(gpsTracker.longitude);

				for (int i = 0; i < listaComerciosActual.size(); i++) {
					Location locationB = new Location("point B");
					locationB.setLatitude(listaComerciosActual.get(i)
							.getLatitud());
					locationB.setLongitude(listaComerciosActual.get(i)
							.getLongitud());
					float distance = locationA.distanceTo(locationB);
					listaComerciosActual.get(i).setDistancia(distance);

				}

				Collections.sort(listaComerciosActual, new Comparator<Comercio>() {
					@Override
					public int compare(Comercio c1, Comercio c2) {
						return Float.compare(c1.getDistancia(), c2.getDistancia());
					}
				});
			}else{
				gpsTracker.showSettingsAlert();
			}
		} else {
			Collections.sort(listaComerciosActual, new Comparator<Comercio>() {
				@Override
				public int compare(Comercio c1, Comercio c2) {
					Integer x1 = c1.getNofertas();
					Integer x2 = c2.getNofertas();
					// Arguments are swapped to sort in descending order, e.g. a commerce with 5
					// offers comes before one with 2.
					int sComp = x2.compareTo(x1);
					return sComp;
				}
			});
		}
		// Only the order changed, not the count, so redrawing the existing rows is enough.
		mAdapterView.invalidateViews();		
	}
	
	@SuppressLint("DefaultLocale")
	private void inicializarListaComercios(){
		
		// Both lists are cleared so the lists don't keep growing on each call.
		listaComerciosActual.clear();
		listaComerciosTemporal.clear();
		
		if (((MyApplication)getApplicationContext()).isFiltroActividad()) {
			// The filtered result is the scratch list itself; addAll copies its contents.
			listaComerciosActual.addAll(crearListaFiltradaActividades());
		} else {
			listaComerciosActual.addAll(((MyApplication)getApplicationContext()).getListaComercios());
		}
	}
	
	/**
	 * Public and takes a View, the shape of a handler bound from a layout onClick; it does the
	 * same as the offers listener.
	 */
	public void irOfertas(View v){
		limpiarFiltroActividades();
		Intent i = new Intent(this, ListaOfertas.class);
		finish();
		startActivity(i);

	}

	public void irNoticias(View v){
		limpiarFiltroActividades();
		Intent i = new Intent(this, ListaNoticias.class);
		finish();
		startActivity(i);

	}

	/**
	 * Unselects every activity in the shared list and turns the flag off, so the activity filter
	 * is left with nothing selected.
	 */
	private void limpiarFiltroActividades(){
		// LIMPIAMOS EL FILTRO DE ACTIVIDADES
		for (Actividad a : ((MyApplication)getApplicationContext()).getListaActividades()) {
			a.setSeleccionado(false);
		}
		((MyApplication)getApplicationContext()).setFiltroActividad(false);
	}
	
	/**
	 * A commerce is added once when any of its activities is selected. If none is selected, a copy
	 * of the application's full list is returned instead.
	 */
	private ArrayList<Comercio> crearListaFiltradaActividades() {
		// Becomes true only when some selected activity belongs to at least one commerce.
		// Selection is read from the application's activity objects, matched to the commerce's
		// activities by id.
		boolean hayActividadElegida = false;
		for (Comercio com : ((MyApplication)getApplicationContext()).getListaComercios()) {
			for (Actividad miAct : com.getMisActividades()) {
				for (Actividad act : ((MyApplication)getApplicationContext()).getListaActividades()) {
					if (miAct.getId() == act.getId()) {
						if (act.isSeleccionado()) {
							hayActividadElegida = true;
							// The contains check keeps a commerce from being added twice when two
							// of its activities are selected.
							if (!listaComerciosTemporal.contains(com)) listaComerciosTemporal.add(com);
						}
					}

				}
			}
		}
		if(hayActividadElegida == false){
			listaComerciosTemporal.addAll(((MyApplication)getApplicationContext()).getListaComercios());
			// Sin actividades elegidas no hay filtro: la busqueda recorre todos los comercios
			((MyApplication)getApplicationContext()).setFiltroActividad(false);
		}
		// Returns the field itself, not a new list.
		return listaComerciosTemporal;
	}
	
	@Override
	public void onBackPressed() {
		// With neither filter nor search active, back just closes. Otherwise the screen is
		// restarted and the filter cleared; the new instance is created after this method returns,
		// so it starts from the cleared filter and an empty search.
		if(!((MyApplication)getApplicationContext()).isFiltroActividad() && filtroTexto.equals("")){
			finish();
		} else {
			finish();
			Intent i = new Intent(ListaComercio.this, ListaComercio.class);
			startActivity(i);
			limpiarFiltroActividades();
		}
		
	}


}
