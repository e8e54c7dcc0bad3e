/*
 * Data holder for one news item, filled through setters; only content, title and image can be read
 * back, and the date holds the moment of construction until setFecha replaces it.
 */
package com.gartator.pamplonacascoviejo.noticia;

import java.util.Date;

/**
 * Clase Noticia. Una entrada del JSON de noticias.
 */
public class Noticia {

	private int id;
	private int tipo;
	private String contenido = "";
	private String titulo = "";
	private String imagen = ""; // URL de la imagen
	private Date fecha = new Date();

	public void setId(int id) {
		this.id = id;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public String getContenido() {
		return contenido;
	}

	public void setContenido(String contenido) {
		this.contenido = contenido;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}
}
