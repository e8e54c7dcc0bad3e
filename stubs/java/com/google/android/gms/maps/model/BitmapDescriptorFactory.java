// Stand-in for Google Maps Android API v2 (a renderer that can't be had here): makes descriptors that only keep their resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
