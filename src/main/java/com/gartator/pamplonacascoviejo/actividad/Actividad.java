/*
 * Holds one category with two counters that other code raises one at a time while linking shops
 * and offers, plus two independent selection flags, one per filter screen.
 */
package com.gartator.pamplonacascoviejo.actividad;

/**
 * Clase Actividad. Una categoria de comercio descargada del servidor.
 * Los totales se suman al cargar comercios y ofertas, y los dos indicadores guardan la
 * seleccion de los filtros de comercios y de ofertas.
 */
public class Actividad {

	private int id;
	private String name = "";
	/**
	 * Counters start at 0 and this class only ever increments them, so a reused instance keeps the
	 * counts of an earlier load.
	 */
	private int totComercios = 0; // Nº de comercios con esta actividad
	private int totOfertas = 0; // Nº de ofertas de comercios con esta actividad
	/**
	 * The two flags are separate, so selecting a category for shops leaves the offer filter
	 * unchanged.
	 */
	private boolean seleccionado = false; // Filtro de comercios
	private boolean seleccionadoOferta = false; // Filtro de ofertas

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTotComercios() {
		return totComercios;
	}

	// Suma un comercio al total
	public void addOneTotComercios() {
		this.totComercios++;
	}

	public int getTotOfertas() {
		return totOfertas;
	}

	// Suma una oferta al total
	public void addOneTotOfertas() {
		this.totOfertas++;
	}

	public boolean isSeleccionado() {
		return seleccionado;
	}

	public void setSeleccionado(boolean seleccionado) {
		this.seleccionado = seleccionado;
	}

	public boolean isSeleccionadoOferta() {
		return seleccionadoOferta;
	}

	public void setSeleccionadoOferta(boolean seleccionadoOferta) {
		this.seleccionadoOferta = seleccionadoOferta;
	}
}
