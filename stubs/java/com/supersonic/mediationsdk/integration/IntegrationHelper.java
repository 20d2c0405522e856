// Stand-in for Supersonic's integration check (not served; an ad mediation service is not
// rebuilt): keeps the activity it was given.
package com.supersonic.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
	public static Activity validated;

	public static void validateIntegration(Activity activity) {
		validated = activity;
		Log.i("Supersonic", "validateIntegration " + activity);
	}
}
