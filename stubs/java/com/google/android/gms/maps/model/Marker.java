// Stand-in for Google Maps Android API v2 (a renderer that can't be had here): a marker that was "added", drawn nowhere.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;

	/** Copies the options as they are at the time the marker is added. */
	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/** The icon given to the options, or null for the default icon. */
	public BitmapDescriptor getIcon() {
		return icon;
	}
}
