/*
 * Data holder for one offer or coupon, filled through setters, that carries the Comercio
 * publishing it so screens can reach the shop's data and position from the offer alone. In the
 * Parcel the three dates travel as millisecond counts and the shop travels as a nested Parcelable.
 * Comercio does not write its own offer list, so writing the shop never loops back to the offer.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.gartator.pamplonacascoviejo.oferta;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartator.pamplonacascoviejo.comercio.Comercio;

import java.util.Date;

/**
 * Clase Oferta. Una oferta o cupon del JSON de ofertas, con el comercio que la publica.
 * Es Parcelable y lleva su comercio dentro, para que los mapas puedan situarla.
 */
public class Oferta implements Parcelable {

	private int id;
	/**
	 * Kept alongside miComercio; nothing in this class checks that it matches the shop's id.
	 */
	private int idUsu; // id del comercio
	private int unidades;
	private int porcentaje;
	private int precioFijo;
	private int precio;
	private int precioOferta;
	private String campo = ""; // "porcentaje", "preciofijo" o "personalizado"
	private String tipo = ""; // "Oferta" o "Cupon"
	private String titulo = "";
	private String texto = "";
	private String foto = "";
	private String limita = ""; // "unidad" o por fecha
	/**
	 * Default to the construction time, so writeToParcel has a Date to call getTime on until a
	 * setter replaces it.
	 */
	private Date fechaIni = new Date();
	private Date fechaFin = new Date();
	private Date fechaInsert = new Date();
	/**
	 * Starts as an empty Comercio rather than null, so getMiComercio returns an object even before
	 * setMiComercio. After the Parcel trip it is a new instance, not the one in the app's shop
	 * list.
	 */
	private Comercio miComercio = new Comercio();

	public Oferta() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdUsu() {
		return idUsu;
	}

	public void setIdUsu(int idUsu) {
		this.idUsu = idUsu;
	}

	public int getUnidades() {
		return unidades;
	}

	public void setUnidades(int unidades) {
		this.unidades = unidades;
	}

	public int getPorcentaje() {
		return porcentaje;
	}

	public void setPorcentaje(int porcentaje) {
		this.porcentaje = porcentaje;
	}

	public int getPrecioFijo() {
		return precioFijo;
	}

	public void setPrecioFijo(int precioFijo) {
		this.precioFijo = precioFijo;
	}

	public int getPrecio() {
		return precio;
	}

	public void setPrecio(int precio) {
		this.precio = precio;
	}

	public void setPrecioOferta(int precioOferta) {
		this.precioOferta = precioOferta;
	}

	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public String getLimita() {
		return limita;
	}

	public void setLimita(String limita) {
		this.limita = limita;
	}

	public void setFechaIni(Date fechaIni) {
		this.fechaIni = fechaIni;
	}

	// Los que llaman usan "getFechafin", con f minuscula
	public Date getFechafin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}

	public void setFechaInsert(Date fechaInsert) {
		this.fechaInsert = fechaInsert;
	}

	public Comercio getMiComercio() {
		return miComercio;
	}

	public void setMiComercio(Comercio miComercio) {
		// Stores the reference only, so shop and offer link both ways only if the caller also
		// calls addOferta on the shop.
		this.miComercio = miComercio;
	}

	/**
	 * Parcelable
	 */
	protected Oferta(Parcel in) {
		id = in.readInt();
		idUsu = in.readInt();
		unidades = in.readInt();
		porcentaje = in.readInt();
		precioFijo = in.readInt();
		precio = in.readInt();
		precioOferta = in.readInt();
		campo = in.readString();
		tipo = in.readString();
		titulo = in.readString();
		texto = in.readString();
		foto = in.readString();
		limita = in.readString();
		// Each date was written as milliseconds since the epoch, so this rebuilds the same
		// instant.
		fechaIni = new Date(in.readLong());
		fechaFin = new Date(in.readLong());
		fechaInsert = new Date(in.readLong());
		// The class loader lets readParcelable find the Comercio CREATOR; the shop comes back with
		// empty activity and offer lists.
		miComercio = in.readParcelable(Comercio.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mismo orden que el constructor de arriba
		dest.writeInt(id);
		dest.writeInt(idUsu);
		dest.writeInt(unidades);
		dest.writeInt(porcentaje);
		dest.writeInt(precioFijo);
		dest.writeInt(precio);
		dest.writeInt(precioOferta);
		dest.writeString(campo);
		dest.writeString(tipo);
		dest.writeString(titulo);
		dest.writeString(texto);
		dest.writeString(foto);
		dest.writeString(limita);
		dest.writeLong(fechaIni.getTime());
		dest.writeLong(fechaFin.getTime());
		dest.writeLong(fechaInsert.getTime());
		dest.writeParcelable(miComercio, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Oferta> CREATOR = new Parcelable.Creator<Oferta>() {
		@Override
		public Oferta createFromParcel(Parcel in) {
			return new Oferta(in);
		}

		@Override
		public Oferta[] newArray(int size) {
			return new Oferta[size];
		}
	};
}
