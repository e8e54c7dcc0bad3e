// Stand-in for Google Maps Android API v2 (a renderer that can't be had here): takes the settings it is given.
package com.google.android.gms.maps;

public final class UiSettings {

	/** Nothing to draw, so the button setting has no effect. */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
