// Stand-in for SupersonicAds' factory (not served; an ad service is not rebuilt).
package com.supersonicads.sdk;

public class SSAFactory {
	private static SSAAdvertiser advertiser;

	public static synchronized SSAAdvertiser getAdvertiserInstance() {
		if (advertiser == null)
			advertiser = new SSAAdvertiser();
		return advertiser;
	}
}
