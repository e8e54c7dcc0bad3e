// Stand-in for Google Maps Android API v2 (a renderer that can't be had here): a support fragment with an empty view and one stand-in map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	/** Always the same map for this fragment. */
	public GoogleMap getMap() {
		// Never null here, while the real getMap returns null before the view is ready.
		return map;
	}

	// A fragment inflated from a <fragment> tag must create a view; this one is empty.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
