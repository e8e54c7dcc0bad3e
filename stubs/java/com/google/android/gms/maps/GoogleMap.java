// Stand-in for Google Maps Android API v2 (a renderer that can't be had here): draws nothing, keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition;
	private OnInfoWindowClickListener infoWindowClickListener;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** No device position is drawn here. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** No animation: the camera simply takes the update's position. */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	// Read-back accessors for tests and the start driver.

	/** Markers added so far, in order (read-only view). */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** Last position given to animateCamera, or null if none. */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/** Last listener set, or null. */
	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return infoWindowClickListener;
	}
}
