/*
 * Shows the application's offers in a multi-column list and lets the user search, sort, filter by
 * activity and open a map or a detail screen. listaOfertasActual is the list on screen. onCreate
 * fills it from the application's offers, and when the application's activity-filter flag is on it
 * keeps only offers whose merchant has a selected activity. A search rebuilds it from the full
 * application list through listaOfertasTemporal, and sorting reorders it in place. The activity
 * selection and the filter flag live in MyApplication and are set by the activity filter adapter,
 * so leaving for news or merchants clears them first.
 */
package com.gartator.pamplonacascoviejo.oferta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartator.pamplonacascoviejo.CheckState;
import com.gartator.pamplonacascoviejo.GPSTracker;
import com.gartator.pamplonacascoviejo.MapaGeneralOfertas;
import com.gartator.pamplonacascoviejo.MyApplication;
import com.gartator.pamplonacascoviejo.R;
import com.gartator.pamplonacascoviejo.actividad.Actividad;
import com.gartator.pamplonacascoviejo.comercio.ListaComercio;
import com.gartator.pamplonacascoviejo.noticia.ListaNoticias;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ListaOfertas extends Activity {
	
	private MultiColumnListView mAdapterView = null;
	ImageView botComercios, botNoticias; 
	ImageButton botFiltrar, botOrdenar, botMapa;
	EditText barraBuscqueda;
	LinearLayout layoutComercios, layoutNoticias;
	String padre;
	MultiColumnListView listacol;
	
	Bundle extras;
	/**
	 * Holds the last search text after normalisation and stays empty until a search runs;
	 * onBackPressed uses it to decide whether to reload the screen.
	 */
	String filtroTexto = "";
	
	Tracker easyTracker;
	
	final Context c = this;	
	
	private ArrayList<Oferta> listaOfertasActual = new ArrayList<Oferta>();
	/**
	 * Scratch list that crearListaFiltradaActividades returns and searches rebuild into, so it is
	 * cleared before each use.
	 */
	private ArrayList<Oferta> listaOfertasTemporal = new ArrayList<Oferta>();
	private ArrayList<Oferta> listaOfertasFiltradaActividad = new ArrayList<Oferta>();

	MiAdaptadorOfertas adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		CheckState check = new CheckState(this);
		boolean VariablesGlobales = check.appIsStable();
		boolean internet = check.appHasInternet();
		// None of the views or listeners are set up unless both checks pass.
		if(VariablesGlobales && internet) {
			
			// Filled before the views exist because it needs only the application data.
			inicializarListaOfertas();
			
			DisplayMetrics metrics = new DisplayMetrics();   
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);    
	        int screenWidth = metrics.widthPixels;   
	        float scaleFactor = metrics.density;   
	        float screenWidthDp = screenWidth / scaleFactor;   
	        // Picks the wider layout when the screen is wider than 450 dp. For example, 1080 px at
	        // density 3.0 gives 360 dp and the normal layout, while 1280 px at density 1.5 gives
	        // about 853 dp and the large one.
	        if (screenWidthDp > 450)
	        	setContentView(R.layout.lista_ofertas_grande);
	        else
	        	setContentView(R.layout.lista_ofertas);
			
			listacol = (MultiColumnListView) findViewById(R.id.list);
			
			botNoticias = (ImageView) findViewById(R.id.noticias);
			botComercios = (ImageView) findViewById(R.id.establecimientos);
			botFiltrar = (ImageButton) findViewById(R.id.filtroAct);
			botOrdenar = (ImageButton) findViewById(R.id.ordenar);
			botMapa = (ImageButton) findViewById(R.id.mapa);
			barraBuscqueda = (EditText) findViewById(R.id.busqueda);			

			layoutComercios = (LinearLayout) findViewById(R.id.layoutComercios);
			layoutNoticias = (LinearLayout) findViewById(R.id.layoutNoticias);
			
			mAdapterView = (MultiColumnListView) findViewById(R.id.list);
			
			adapter = new MiAdaptadorOfertas(this, listaOfertasActual);
			
			mAdapterView.setAdapter(adapter);
			
			layoutNoticias.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(ListaOfertas.this, ListaNoticias.class);
					// The activity selection is cleared before leaving so the offers list starts
					// unfiltered next time. finish() keeps this screen off the back stack.
					limpiarFiltroActividades();
					finish();
					startActivity(i);
				}
			});

			layoutComercios.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(ListaOfertas.this, ListaComercio.class);
					limpiarFiltroActividades();
					finish();
					startActivity(i);
				}
			});

			barraBuscqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					
					boolean handled = false;
					String tituloParseado, descParseado, nombreComercio, pieParseado;

					// Only the keyboard's search action runs a search; other actions return false
					// so default handling continues.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {

						filtroTexto = v.getText().toString();
						
						// NFD splits an accented letter into its base letter plus a combining
						// mark, and the regex then drops every non-ASCII char, so "días" becomes
						// "dias". Every searched field gets the same treatment, so accents never
						// block a match.
						filtroTexto = Normalizer.normalize(filtroTexto, Normalizer.Form.NFD);
						filtroTexto = filtroTexto.replaceAll("[^\\p{ASCII}]", "");
						filtroTexto = filtroTexto.toLowerCase();						
						
						// Each search starts from the full application list, not from the current
						// one. A new search therefore replaces the previous result and loses any
						// earlier sort order.
						listaOfertasTemporal.clear();

						if (((MyApplication) c.getApplicationContext()).isFiltroActividadOferta()) {

							for (Oferta of : ((MyApplication) c.getApplicationContext()).getListaOfertas()) {

								tituloParseado = Normalizer.normalize(of.getTitulo(), Normalizer.Form.NFD);
								tituloParseado = tituloParseado.replaceAll("[^\\p{ASCII}]", "");

								descParseado = Normalizer.normalize(of.getTexto(), Normalizer.Form.NFD);
								descParseado = descParseado.replaceAll("[^\\p{ASCII}]", "");
								
								nombreComercio = Normalizer.normalize(of.getMiComercio().getFirstname(), Normalizer.Form.NFD);
								nombreComercio = nombreComercio.replaceAll("[^\\p{ASCII}]", "");
								
								// A footer label is built for each offer so that its text can
								// match as well: a unit count, days left, or "Ver Cupon" for
								// coupons.
								pieParseado = "";
								
								if (of.getTipo().equals("Oferta")) {
									
									if(of.getLimita().equals("unidad")){
							            int unidades = of.getUnidades();
							            pieParseado = "quedan "+unidades+" unidades";
									} else {
										Date d = new Date();
								        Date fechafin = of.getFechafin();
								        long diffInMs = (fechafin.getTime() - d.getTime());
								        // Integer division truncates toward zero before the +1. An
								        // end date 36 hours ahead gives 1+1 = 2 days, 12 hours
								        // past gives 0+1 = 1 day, and 3 days past gives -3+1 = -2,
								        // which shows as 0 days.
								        int dias = (int) ((diffInMs/(1000*60*60*24)) + 1);
								        
								        if(dias < 0) pieParseado = "quedan 0 días";
								        else pieParseado = "quedan "+dias+" días";
								        pieParseado = Normalizer.normalize(pieParseado, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
									}
									
								} else if (of.getTipo().equals("Cupon")) {
									
									pieParseado = "Ver Cupón";
									pieParseado = Normalizer.normalize(pieParseado, Normalizer.Form.NFD);
									pieParseado = pieParseado.replaceAll("[^\\p{ASCII}]", "");									
								}
								
								// An empty query is contained in every string, so it keeps every
								// offer that passes the other checks.
								if (tituloParseado.toLowerCase().contains(filtroTexto) 
								|| nombreComercio.toLowerCase().contains(filtroTexto) 
								|| descParseado.toLowerCase().contains(filtroTexto)
								|| pieParseado.toLowerCase().contains(filtroTexto)) {
									
									boolean anadido = false;

									// Reads the selection flag on the merchant's own Actividad
									// objects, whereas crearListaFiltradaActividades matches
									// merchant activities by id against the application's list.
									// anadido adds the offer only once even when several of its
									// activities are selected.
									for (Actividad act : of.getMiComercio().getMisActividades()) {

										if (act.isSeleccionadoOferta() && !anadido) {
											
											listaOfertasTemporal.add(of);
											anadido = true;
										}
									}
								}
							}

						} else {

							// Same matching as the filtered branch, without the activity check.
							for (Oferta ofe : ((MyApplication) c.getApplicationContext()).getListaOfertas()) {

								tituloParseado = Normalizer.normalize(ofe.getTitulo(), Normalizer.Form.NFD);
								tituloParseado = tituloParseado.replaceAll("[^\\p{ASCII}]", "");

								descParseado = Normalizer.normalize(ofe.getTexto(), Normalizer.Form.NFD);								
								descParseado = descParseado.replaceAll("[^\\p{ASCII}]", "");
								
								nombreComercio = Normalizer.normalize(ofe.getMiComercio().getFirstname(), Normalizer.Form.NFD);
								nombreComercio = nombreComercio.replaceAll("[^\\p{ASCII}]", "");
								
								pieParseado = "";
								
								if (ofe.getTipo().equals("Oferta")) {
									
									if(ofe.getLimita().equals("unidad")){
							            int unidades = ofe.getUnidades();
							            pieParseado = "quedan "+unidades+" unidades";
									} else {
										Date d = new Date();
								        Date fechafin = ofe.getFechafin();
								        long diffInMs = (fechafin.getTime() - d.getTime());
								        int dias = (int) ((diffInMs/(1000*60*60*24)) + 1);
								        
								        if(dias < 0) pieParseado = "quedan 0 días";
								        else pieParseado = "quedan "+dias+" días";
								        pieParseado = Normalizer.normalize(pieParseado, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
									}									
								} else if (ofe.getTipo().equals("Cupon")) {
									
									pieParseado = "Ver Cupón";
									
									pieParseado = Normalizer.normalize(pieParseado, Normalizer.Form.NFD);
									pieParseado = pieParseado.replaceAll("[^\\p{ASCII}]", "");
								}
								
								if (tituloParseado.toLowerCase().contains(filtroTexto) 
									|| nombreComercio.toLowerCase().contains(filtroTexto) 
									|| descParseado.toLowerCase().contains(filtroTexto)
									|| pieParseado.toLowerCase().contains(filtroTexto)) {

									listaOfertasTemporal.add(ofe);
								}
							}
						}
						
						// The result is copied into the shown list before the adapter is notified.
						listaOfertasActual.clear();
						listaOfertasActual.addAll(listaOfertasTemporal);
					
						adapter.notifyDataSetChanged();
						handled = true;
					}
					return handled;
				}
			});			

			botFiltrar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The filter screen changes the shared selection, but the list is rebuilt from
					// it only in onCreate, not in onResume.
					Intent i = new Intent(ListaOfertas.this, FiltroActividadesOfertas.class);
					startActivity(i);

				}
			});
			
			// El mapa muestra las ofertas de la lista tal como estan (filtro, busqueda y orden)
			botMapa.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(ListaOfertas.this, MapaGeneralOfertas.class);
					// putParcelableArrayListExtra requires Oferta to be Parcelable; the map
					// receives the list under the key "key".
					i.putParcelableArrayListExtra("key", listaOfertasActual);
					startActivity(i);
				}
			});
			
			botOrdenar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final CharSequence[] items = { "Alfabeticamente",
							"Por posición", "Cancelar" };
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle("Ordenar\nComo quieres ordenar los establecimientos");
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {

							// Index 2 is "Cancelar" and skips sorting; the toast still shows
							// whichever label was chosen.
							if (item != 2) {
								ordenarArray(item);
							}

							Toast toast = Toast.makeText(getApplicationContext(), "Has elegido la opción: "+ items[item], Toast.LENGTH_SHORT);
							toast.show();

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
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd","Lista de Ofertas");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Set again on every resume, replacing the previous listener.
		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(view.getContext(), DetalleOferta.class);
				// position indexes listaOfertasActual directly, so that list must keep the order
				// the grid shows. Only the offer id is passed to the detail screen.
				intent.putExtra("ofertaID", listaOfertasActual.get(position).getId());
				startActivity(intent);

			}
		});
	}

	/**
	 * tipo 0 sorts by title; any other value sorts by distance from the device.
	 */
	private void ordenarArray(final int tipo) {

		if (tipo == 0) {// ordenar alfabeticamente

			Collections.sort(listaOfertasActual, new Comparator<Oferta>() {

				public int compare(Oferta a1, Oferta a2) {

					// String.compareTo compares UTF-16 code units and is case-sensitive, so
					// "Zapatos" sorts before "abrigo" and accented letters come after z.
					return a1.getTitulo().compareTo(a2.getTitulo());
				}
			});

		} else {// ordenar por posicion
			
			// Without a location, the settings alert is shown and the list keeps its order.
			GPSTracker gpsTracker = new GPSTracker(this);

			if (gpsTracker.canGetLocation()) {
				   
		        Location locationA = new Location("point A");
	
		        locationA.setLatitude(gpsTracker.latitude);
		        locationA.setLongitude(gpsTracker.longitude);
		
		        for(int i = 0; i < listaOfertasActual.size(); i++) {
				        
					Location locationB = new Location("point B");
						
		            locationB.setLatitude(listaOfertasActual.get(i).getMiComercio().getLatitud());
		            locationB.setLongitude(listaOfertasActual.get(i).getMiComercio().getLongitud());
						
					// distanceTo returns metres. Storing the value on the merchant lets the
					// comparator sort without recomputing it.
					float distance = locationA.distanceTo(locationB);
						
					listaOfertasActual.get(i).getMiComercio().setDistancia(distance);
		        }
		        
		        Collections.sort(listaOfertasActual, new Comparator<Oferta>() {

					public int compare(Oferta a1, Oferta a2) {

						// Float.compare puts the nearest merchant first.
						return Float.compare(a1.getMiComercio().getDistancia(), a2.getMiComercio().getDistancia());
					}
				});
			} else {
				gpsTracker.showSettingsAlert();
			}
		}
		
		// Redraws the visible rows after the in-place reorder.
		mAdapterView.invalidateViews();
	}
	
	/**
	 * Clears the selection flag on every activity in the application's list and turns the filter
	 * flag off.
	 */
	private void limpiarFiltroActividades() {

		for (Actividad act : ((MyApplication) this.getApplicationContext()).getListaActividades()) {

			act.setSeleccionadoOferta(false);
		}
		
		((MyApplication) this.getApplicationContext()).setFiltroActividadOferta(false);
	}
	
	/**
	 * Both lists are emptied first because crearListaFiltradaActividades appends to
	 * listaOfertasTemporal and returns that same list.
	 */
	private void inicializarListaOfertas() {
		
		listaOfertasActual.clear();
		listaOfertasTemporal.clear();
		
		if(((MyApplication) this.getApplicationContext()).isFiltroActividadOferta()){
			listaOfertasActual.addAll(crearListaFiltradaActividades());
		} else {
			listaOfertasActual.addAll(((MyApplication) this.getApplicationContext()).getListaOfertas());
		}
	}
	
	/**
	 * Keeps each offer whose merchant has an activity whose id matches a selected activity in the
	 * application's list. contains stops an offer from being added twice when several of its
	 * merchant's activities match. hayActividadElegida becomes true only when a selected activity
	 * belongs to some offer's merchant.
	 */
	private ArrayList<Oferta> crearListaFiltradaActividades() {
				
		boolean hayActividadElegida = false;
		
		for (Oferta ofe : ((MyApplication) this.getApplicationContext()).getListaOfertas()) {
			for(Actividad miAct : ofe.getMiComercio().getMisActividades()){
				for (Actividad act : ((MyApplication) this.getApplicationContext()).getListaActividades()) {
					if (miAct.getId() == act.getId() && act.isSeleccionadoOferta()) {
						hayActividadElegida = true;
						if (!listaOfertasTemporal.contains(ofe)) listaOfertasTemporal.add(ofe);
					}
				}
			}
		}
		
		// sin coincidencias se muestran todas las ofertas; se copian para no compartir la lista global
		if(!hayActividadElegida){
			listaOfertasTemporal.addAll(((MyApplication) this.getApplicationContext()).getListaOfertas());
			// Sin actividades elegidas no hay filtro: la busqueda recorre todas las ofertas
			((MyApplication) this.getApplicationContext()).setFiltroActividadOferta(false);
		}
		
		return listaOfertasTemporal;		
	}
	
	/**
	 * Same steps as the layoutComercios listener, except that the filter is cleared before the
	 * intent is built.
	 */
	public void irComercios(View v) {
        limpiarFiltroActividades();
        Intent i = new Intent(this, ListaComercio.class);
        finish();
        startActivity(i);
	}
	
	public void irNoticias(View v) {
        limpiarFiltroActividades();
        Intent i = new Intent(this, ListaNoticias.class);
        finish();
        startActivity(i); 
	}
	
	@Override
	public void onBackPressed() {
		
		// With no activity filter and no search text there is nothing to reset, so the screen just
		// closes. Otherwise it reopens itself unfiltered. The selection is cleared after
		// startActivity, which returns before the new instance is created, so the clearing happens
		// before that instance's onCreate reads it.
		if(!((MyApplication) this.getApplicationContext()).isFiltroActividadOferta() && filtroTexto.equals("")) {
			finish();
		}
		else {
			finish();
			Intent i = new Intent(this, ListaOfertas.class);
			startActivity(i);
			limpiarFiltroActividades();
		}			
	}
}
