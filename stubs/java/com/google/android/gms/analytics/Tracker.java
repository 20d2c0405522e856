// Stand-in for a Google Analytics tracker: send merges the tracker's own values into the hit and
// keeps the hit in sent, in place of dispatching it to the analytics server.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final Map<String, String> values = new HashMap<>();
	/**
	 * A public record of merged hits; the real Tracker exposes nothing it sent.
	 */
	public final List<Map<String, String>> sent = new ArrayList<>();

	Tracker(String trackingId) {
		values.put("&tid", trackingId);
	}

	public void set(String key, String value) {
		values.put(key, value);
	}

	public void setScreenName(String screenName) {
		set("&cd", screenName);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<>(values);
		hit.putAll(params);
		sent.add(hit);
		Log.i("GoogleAnalytics", "sent " + hit);
	}
}
