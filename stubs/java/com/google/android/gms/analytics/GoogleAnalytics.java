// Stand-in for Google Analytics (play-services-analytics is served only at 8.4.0, whose
// play-services-basement clashes with the 17.x line): makes the trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	/**
	 * The context is ignored here, unlike the real GoogleAnalytics, which is built from it.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
