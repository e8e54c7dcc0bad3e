/*
 * Screen that only shows the layout activity_lista_comercio_actividad. super.onCreate must run
 * before setContentView.
 */
package com.gartator.pamplonacascoviejo.actividad;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gartator.pamplonacascoviejo.R;

@SuppressLint("NewApi")
public class ListaComercioActividad extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_comercio_actividad);
	}
}
