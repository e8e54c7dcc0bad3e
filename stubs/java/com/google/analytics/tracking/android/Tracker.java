// Stand-in for Google Analytics v3 (an analytics service): logs each hit and sends nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private static final String TAG = "GAv3";

	private final Map<String, String> fields = new HashMap<String, String>();
	private Map<String, String> lastHit;

	protected Tracker() {
	}

	/** Kept and merged into every later hit, e.g. "&cd" for the screen name. */
	public void set(String key, String value) {
		fields.put(key, value);
	}

	/** Merges the fields set with set(...) and the hit's own (which win), keeps it and logs it. */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		if (params != null) {
			hit.putAll(params);
		}
		lastHit = Collections.unmodifiableMap(hit);
		Log.i(TAG, "hit (not sent): screen=" + hit.get("&cd") + " " + hit);
	}

	/** The last hit passed to send, with the set fields merged in, or null if none yet. */
	public Map<String, String> getLastHit() {
		return lastHit;
	}
}
