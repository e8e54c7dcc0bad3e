// Stand-in for Google Analytics v3 (an analytics service): one shared tracker that logs and sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private EasyTracker() {
	}

	/** The same instance for every context. */
	public static synchronized EasyTracker getInstance(Context context) {
		// The context is never read here, while the real EasyTracker loads its settings from
		// analytics.xml through it.
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}
}
