// Stand-in for Google Maps Android API v2 (a renderer that can't be had here): a fluent holder for a marker's position, title and icon.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	LatLng position; // read by Marker
	String title; // read by Marker
	BitmapDescriptor icon; // read by Marker

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	/** Null (never set) means the default marker icon. */
	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
