// Stand-in for SupersonicAds' advertiser (not served): counts the app starts reported to it.
package com.supersonicads.sdk;

import android.content.Context;
import android.util.Log;

public class SSAAdvertiser {
	public int appStarts;

	public void reportAppStarted(Context context) {
		appStarts++;
		Log.i("SupersonicAds", "reportAppStarted");
	}
}
