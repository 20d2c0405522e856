// Stand-in for Firebase Remote Config (firebase-config is not served; a config server is not
// rebuilt). The server side holds the values given to setServerValues; fetch copies them unless a
// younger fetch is cached, activateFetched makes them active, getString reads them or the defaults.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
	private static FirebaseRemoteConfig instance;

	private final Map<String, String> server = new HashMap<>();
	private final Map<String, String> defaults = new HashMap<>();
	/**
	 * Values are held only in memory; the real Remote Config keeps them on the device.
	 */
	private Map<String, String> active = new HashMap<>();
	private Map<String, String> fetched;
	private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
	private long lastFetchMillis = -1;

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null)
			instance = new FirebaseRemoteConfig();
		return instance;
	}

	/** The server side: the values that the next fetch that isn't cached receives. */
	public synchronized void setServerValues(Map<String, String> values) {
		server.clear();
		server.putAll(values);
	}

	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
		this.settings = settings;
	}

	public synchronized void setDefaults(Map<String, Object> values) {
		defaults.clear();
		for (Map.Entry<String, Object> e : values.entrySet())
			defaults.put(e.getKey(), String.valueOf(e.getValue()));
	}

	/** Outside developer mode, a fetch younger than cacheExpirationSeconds is reused. */
	public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
		long now = System.currentTimeMillis();
		boolean cached = lastFetchMillis >= 0 && !settings.isDeveloperModeEnabled()
				&& now - lastFetchMillis < cacheExpirationSeconds * 1000;
		if (!cached) {
			fetched = new HashMap<>(server);
			lastFetchMillis = now;
		}
		Log.i("FirebaseRemoteConfig", cached ? "fetch: cached" : "fetch: " + fetched.size() + " values");
		// The task is always already successful here; the real fetch reaches the server and can
		// fail.
		return Tasks.forResult(null);
	}

	public synchronized boolean activateFetched() {
		if (fetched == null)
			return false;
		active = fetched;
		fetched = null;
		return true;
	}

	public synchronized String getString(String key) {
		if (active.containsKey(key))
			return active.get(key);
		return defaults.containsKey(key) ? defaults.get(key) : "";
	}
}
