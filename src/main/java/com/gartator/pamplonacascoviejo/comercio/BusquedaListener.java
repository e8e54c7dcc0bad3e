/*
 * Click listener whose onClick is empty, so any view it is attached to ignores clicks.
 */
package com.gartator.pamplonacascoviejo.comercio;

import android.view.View;

public class BusquedaListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
