// Stand-in for Google Analytics v3 (an analytics service): builds the field map of a hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	private MapBuilder() {
	}

	/** A screen-view hit ("&t" = "appview"); the screen name comes from the tracker's "&cd". */
	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.map.put("&t", "appview");
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
