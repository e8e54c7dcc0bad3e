/*
 * Launcher screen with no layout of its own: each onCreate starts a new loading task and hands it
 * this activity as its only argument.
 */
package com.gartator.pamplonacascoviejo;

import android.app.Activity;
import android.os.Bundle;

import com.gartator.pamplonacascoviejo.actividad.AsincronoActividades;

/**
 * Pantalla de arranque. Lanza la carga de actividades, que sigue con comercios, ofertas y noticias
 * y al final abre ListaOfertas.
 */
public class Inicio extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AsincronoActividades().execute(this);
	}
}
