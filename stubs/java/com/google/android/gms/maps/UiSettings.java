// Stand-in for Google Maps Android API v2 (a renderer that can't be had here): keeps the settings it is given.
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
