// Stand-in for the maker's own cross-promotion library: keeps the activity it was started with
// and counts the nativeOpened calls.
package com.ilyon.crosspromotion;

import android.app.Activity;
import android.util.Log;

public class CrossPromotion {
	public static Activity activity;
	public static int nativeOpenedCount;

	public static void initCrossPromotion(Activity host) {
		activity = host;
		Log.i("CrossPromotion", "initCrossPromotion " + host);
	}

	public static void nativeOpened() {
		nativeOpenedCount++;
		Log.i("CrossPromotion", "nativeOpened");
	}
}
