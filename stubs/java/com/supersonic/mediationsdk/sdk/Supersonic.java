// Stand-in for Supersonic's mediation agent (not served; an ad mediation service is not rebuilt):
// counts the lifecycle calls it was given.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

public class Supersonic {
	public int pauses;
	public int resumes;

	public void onPause(Activity activity) {
		pauses++;
		Log.i("Supersonic", "onPause");
	}

	public void onResume(Activity activity) {
		resumes++;
		Log.i("Supersonic", "onResume");
	}
}
