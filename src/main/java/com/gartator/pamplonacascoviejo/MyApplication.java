/*
 * Holds app-wide state that every screen shares while the process lives: the downloaded lists of
 * businesses, offers, activities and news, a filtered business list, the user's location and two
 * filter flags. Loaders such as AsincronoActividades and AsincronoComercios store their results
 * through the setters, and screens read them back through the getters. onCreate also sets up the
 * global ImageLoader once, before any activity can use it.
 */
package com.gartator.pamplonacascoviejo;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;

import com.gartator.pamplonacascoviejo.actividad.Actividad;
import com.gartator.pamplonacascoviejo.comercio.Comercio;
import com.gartator.pamplonacascoviejo.noticia.Noticia;
import com.gartator.pamplonacascoviejo.oferta.Oferta;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Extension para guardar globalmente los datos compartidos por todas las actividades.
 * 
 */
@SuppressLint({ "NewApi", "SdCardPath" })
public class MyApplication extends Application {

	// Stays null until setListaComercios is called, as do the offer, activity and news lists, so
	// readers must cope with null until the loaders finish.
	private ArrayList<Comercio> ArrayListaComercios;
	private ArrayList<Oferta> ArrayListaOfertas;
	
	private ArrayList<Actividad> ArrayListaActividades;
	
	private ArrayList<Noticia> ArrayListaNoticias;
	
    private ArrayList<Comercio> ArrayListaComerciosFiltrada;

    private Location miUbicacion;
    
    boolean filtroActividad; //Se activa cuando se usa el filtro en el Mapa
    boolean filtroActividadOferta; //Se activa cuando se usa el filtro en la lista de ofertas
        
        
	public boolean isFiltroActividadOferta() {
		return filtroActividadOferta;
	}

	public void setFiltroActividadOferta(boolean filtroActividadOferta) {
		this.filtroActividadOferta = filtroActividadOferta;
	}

	public boolean isFiltroActividad() {
		return filtroActividad;
	}

	public void setFiltroActividad(boolean filtroActividad) {
		this.filtroActividad = filtroActividad;
	}

	public ArrayList<Noticia> getListaNoticias() {
		return ArrayListaNoticias;
	}

	public void setListaNoticias(ArrayList<Noticia> arrayListaNoticias) {
		ArrayListaNoticias = arrayListaNoticias;
	}

	public ArrayList<Comercio> getListaComerciosFiltrada() {
		return ArrayListaComerciosFiltrada;
	}

	public void setListaComerciosFiltrada(
			ArrayList<Comercio> arrayListaComerciosFiltrada) {
		ArrayListaComerciosFiltrada = arrayListaComerciosFiltrada;
	}

	// Returns null until setMiUbicacion has been called.
	public Location getMiUbicacion() {
		return miUbicacion;
	}

	public void setMiUbicacion(Location actual) {
		miUbicacion = actual;
	}

	public ArrayList<Comercio> getListaComercios() {
		return ArrayListaComercios;
	}

	public void setListaComercios(ArrayList<Comercio> arrayListaComercios) {
		ArrayListaComercios = arrayListaComercios;
	}

	public ArrayList<Oferta> getListaOfertas() {
		return ArrayListaOfertas;
	}

	public void setListaOfertas(ArrayList<Oferta> arrayListaOfertas) {
		ArrayListaOfertas = arrayListaOfertas;
	}

	// Returns the stored list itself, not a copy. AsincronoComercios calls addOneTotComercios on
	// its elements, and every screen then sees those counts.
	public ArrayList<Actividad> getListaActividades() {
		return ArrayListaActividades;
	}

	public void setListaActividades(ArrayList<Actividad> arrayListaActividades) {
		ArrayListaActividades = arrayListaActividades;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		  // Unlike the other lists, this one starts empty rather than null, so it can be read
		  // before any filter is applied.
		  ArrayListaComerciosFiltrada = new ArrayList<Comercio>();
		  
		  filtroActividad = false;
		  filtroActividadOferta= false;
		  
		  // 2 * 1024 * 1024 = 2,097,152 bytes, used both as the LRU cache limit and as the
		  // declared memory cache size.
		  final int memoriaCacheSize = 2 * 1024 * 1024; // 2 mb de cache for images

		  // Images are cached on disk under this directory, which StorageUtils resolves for this
		  // context.
		  File cacheDir = StorageUtils.getOwnCacheDirectory(this, "/sdcard/cache/");
		  
		  // Images are limited to 480x800 in memory and are written to disk as JPEG at quality 75.
		  // Three threads load them in FIFO order, and the disk size is set to 50 * 1024 * 1024 =
		  // 52,428,800 bytes with a file count of 100.
		  ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this) 
		  .memoryCacheExtraOptions(480, 800)
		  .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
		  .threadPoolSize(3)
		  .threadPriority(Thread.NORM_PRIORITY - 1)
		  .tasksProcessingOrder(QueueProcessingType.FIFO)
		  .denyCacheImageMultipleSizesInMemory()
		  .memoryCache(new LruMemoryCache(memoriaCacheSize))
		  .memoryCacheSize(memoriaCacheSize)
		  .memoryCacheSizePercentage(13)
		  .discCache(new UnlimitedDiscCache(cacheDir))
		  .discCacheSize( 50 * 1024 * 1024)
		  .discCacheFileCount(100)
		  .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		  .imageDownloader(new BaseImageDownloader(this))
		  .imageDecoder(new BaseImageDecoder(false))
		  .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		  .build();
		  
		  // Must run before any screen uses ImageLoader. Application.onCreate runs before any
		  // activity is created, so doing it here guarantees that order.
		  ImageLoader.getInstance().init(config);
	}

}
