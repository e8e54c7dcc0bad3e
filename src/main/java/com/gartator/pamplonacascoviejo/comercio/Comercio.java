/*
 * Data holder for one shop, filled field by field through its setters; coordinates arrive as text
 * and are parsed to doubles. Activity ids and photos are appended one call at a time, while the
 * resolved Actividad objects and the linked offers are kept in separate lists that other code sets
 * up. The Parcel constructor and writeToParcel must keep the same field order, because a Parcel is
 * read back by position. Anything not written, such as the activity ids, the resolved activities
 * and the offers, comes back as an empty list after the trip.
 */
package com.gartator.pamplonacascoviejo.comercio;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartator.pamplonacascoviejo.actividad.Actividad;
import com.gartator.pamplonacascoviejo.oferta.Oferta;

import java.util.ArrayList;

/**
 * Clase Comercio. Un establecimiento tal como lo da el JSON de comercios.
 * Se pasa entre pantallas como Parcelable: viajan los campos simples y las fotos, pero no las
 * actividades ni las ofertas, que llegan como listas vacias.
 */
public class Comercio implements Parcelable {

	private int id;
	private String firstname = "";
	private String codigopostal = "";
	private String telefono = "";
	private String tipo = ""; // "Comercio", "Hosteleria" o "Servicios"
	private String user_email = "";
	private String user_url = "";
	private String nombre = "";
	private String descricion = "";
	private String ciudad = "";
	private String direccion = "";
	private String qofrecemos = "";
	private String quienesSomos = "";
	private String twitter = "";
	private String facebook = "";
	private String linkedin = "";
	private String logo = "";
	private String imagenCabecera = "";
	private double latitud = 0;
	private double longitud = 0;
	/**
	 * Not from the JSON: it is set by other code and copied through the Parcel like any other
	 * field.
	 */
	private float distancia = 0; // metros hasta el usuario, para ordenar por posicion
	/**
	 * Raw ids, kept apart from misActividades, which holds Actividad objects and is replaced whole
	 * by setMisActividades.
	 */
	private ArrayList<Integer> actividades = new ArrayList<Integer>(); // ids tal como vienen del JSON
	private ArrayList<String> fotos = new ArrayList<String>();
	private ArrayList<Actividad> misActividades = new ArrayList<Actividad>();
	/**
	 * Linked offers; getNofertas counts this list, so it is 0 until addOferta is called.
	 */
	private ArrayList<Oferta> misOfertas = new ArrayList<Oferta>();

	public Comercio() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getCodigopostal() {
		return codigopostal;
	}

	public void setCodigopostal(String codigopostal) {
		this.codigopostal = codigopostal;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getUser_url() {
		return user_url;
	}

	public void setUser_url(String user_url) {
		this.user_url = user_url;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescricion() {
		return descricion;
	}

	public void setDescricion(String descricion) {
		this.descricion = descricion;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getQofrecemos() {
		return qofrecemos;
	}

	public void setQofrecemos(String qofrecemos) {
		this.qofrecemos = qofrecemos;
	}

	public String getQuienesSomos() {
		return quienesSomos;
	}

	public void setQuienesSomos(String quienesSomos) {
		this.quienesSomos = quienesSomos;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getLinkedin() {
		return linkedin;
	}

	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getImagenCabecera() {
		return imagenCabecera;
	}

	public void setImagenCabecera(String imagenCabecera) {
		this.imagenCabecera = imagenCabecera;
	}

	public double getLatitud() {
		return latitud;
	}

	// El JSON trae la coordenada como texto
	public void setLatitud(String latitud) {
		// Double.parseDouble throws NumberFormatException on non-numeric text and
		// NullPointerException on null, so a bad coordinate fails here; for example "42.8" becomes
		// 42.8.
		this.latitud = Double.parseDouble(latitud);
	}

	public double getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = Double.parseDouble(longitud);
	}

	public float getDistancia() {
		return distancia;
	}

	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}

	// Guarda un id de actividad mas (se llama una vez por cada id del JSON)
	public void setActividad(int idActividad) {
		// Appends without checking, so an id repeated in the JSON is stored twice.
		this.actividades.add(idActividad);
	}

	public ArrayList<String> getFotos() {
		return fotos;
	}

	// Añade una foto a la galeria
	public void setFoto(String foto) {
		this.fotos.add(foto);
	}

	public ArrayList<Actividad> getMisActividades() {
		return misActividades;
	}

	public void setMisActividades(ArrayList<Actividad> misActividades) {
		// Keeps the given list itself rather than a copy, so later changes to that list show up
		// here.
		this.misActividades = misActividades;
	}

	public ArrayList<Oferta> getMisOfertas() {
		return misOfertas;
	}

	public void addOferta(Oferta oferta) {
		this.misOfertas.add(oferta);
	}

	// Nº de ofertas asignadas al comercio
	public int getNofertas() {
		return misOfertas.size();
	}

	/**
	 * Parcelable
	 */
	protected Comercio(Parcel in) {
		// Field initializers run before this body, so the lists start empty; every read must match
		// the write order below, since one mismatch shifts every later field.
		id = in.readInt();
		firstname = in.readString();
		codigopostal = in.readString();
		telefono = in.readString();
		tipo = in.readString();
		user_email = in.readString();
		user_url = in.readString();
		nombre = in.readString();
		descricion = in.readString();
		ciudad = in.readString();
		direccion = in.readString();
		qofrecemos = in.readString();
		quienesSomos = in.readString();
		twitter = in.readString();
		facebook = in.readString();
		linkedin = in.readString();
		logo = in.readString();
		imagenCabecera = in.readString();
		latitud = in.readDouble();
		longitud = in.readDouble();
		distancia = in.readFloat();
		// Fills the fotos list created by its initializer with the strings written at the end of
		// writeToParcel.
		in.readStringList(fotos);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mismo orden que el constructor de arriba
		dest.writeInt(id);
		dest.writeString(firstname);
		dest.writeString(codigopostal);
		dest.writeString(telefono);
		dest.writeString(tipo);
		dest.writeString(user_email);
		dest.writeString(user_url);
		dest.writeString(nombre);
		dest.writeString(descricion);
		dest.writeString(ciudad);
		dest.writeString(direccion);
		dest.writeString(qofrecemos);
		dest.writeString(quienesSomos);
		dest.writeString(twitter);
		dest.writeString(facebook);
		dest.writeString(linkedin);
		dest.writeString(logo);
		dest.writeString(imagenCabecera);
		dest.writeDouble(latitud);
		dest.writeDouble(longitud);
		dest.writeFloat(distancia);
		// Photos go last, after the three numbers, matching readStringList at the end of the
		// constructor.
		dest.writeStringList(fotos);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Android uses this to rebuild instances from a Parcel, for example when an Intent extra holds
	 * a Comercio or when Oferta reads its shop with readParcelable.
	 */
	public static final Parcelable.Creator<Comercio> CREATOR = new Parcelable.Creator<Comercio>() {
		@Override
		public Comercio createFromParcel(Parcel in) {
			return new Comercio(in);
		}

		@Override
		public Comercio[] newArray(int size) {
			return new Comercio[size];
		}
	};
}
