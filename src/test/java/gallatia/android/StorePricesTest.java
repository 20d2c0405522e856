/*
 * Tests that store prices come from the StandInBillingService held in GameHost's billing field,
 * and that Analytics reports coin purchases to AppsFlyer in dollars. Products are added before
 * launch. launchWithPrices then waits for skuPrices, which the activity fills asynchronously.
 * After trackEventAppsFlyerCoins, idle() runs the posted work before validateAndTrackInAppPurchase
 * is verified.
 */
package gallatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;

/** Store prices from the billing service, and the coins purchase revenue sent to AppsFlyer. */
public class StorePricesTest extends GameHost {
	/**
	 * Polls every 10 ms for up to 5 seconds. If fewer than count prices arrive, it returns anyway
	 * and the asserts fail. A count of 0 returns at once.
	 */
	private GallaTiaActivity launchWithPrices(int count) throws InterruptedException {
		GallaTiaActivity activity = launch();
		long deadline = System.currentTimeMillis() + 5000;
		while (activity.inapp.skuPrices.size() < count && System.currentTimeMillis() < deadline)
			Thread.sleep(10);
		return activity;
	}

	@Test
	public void pricesComeFromTheStoreAndCoinsRevenueInDollars() throws Exception {
		billing.addProduct("coins_pack1", "$1.99", 1990000, "USD");
		// Only USD products enter USDPrices: 1,990,000 micros gives 1.99, and the euro product is
		// left out.
		billing.addProduct("coins_pack2", "2,99 €", 2990000, "EUR");
		InAppPurchases inapp = launchWithPrices(2).inapp;

		assertEquals("$1.99", inapp.skuPrices.get("coins_pack1"));
		assertEquals("2,99 €", inapp.skuPrices.get("coins_pack2"));
		assertEquals(1.99, inapp.USDPrices.get("coins_pack1"), 1e-9);
		assertFalse(inapp.USDPrices.containsKey("coins_pack2"));

		AppsFlyerLib appsFlyer = spySingleton(AppsFlyerLib.class, AppsFlyerLib.getInstance());
		// Index 0 maps to coins_pack1, so the revenue is its dollar price, "1.99".
		Analytics.trackEventAppsFlyerCoins(0);
		idle();
		verify(appsFlyer).validateAndTrackInAppPurchase(any(), eq(inapp.base64EncodedPublicKey), eq("signature"),
				eq("Coins"), eq("1.99"), eq("USD"), argThat(values -> "1.99".equals(values.get("af_revenue"))
						&& "coins_pack1".equals(values.get("af_content_id"))));
	}

	@Test
	public void withoutDollarPricesTheRevenueIsZero() throws Exception {
		// No products are added, so coins_pack3, reached by index 2, has no dollar price and its
		// revenue falls back to "0.0".
		launchWithPrices(0);
		AppsFlyerLib appsFlyer = spySingleton(AppsFlyerLib.class, AppsFlyerLib.getInstance());

		Analytics.trackEventAppsFlyerCoins(2);
		idle();
		verify(appsFlyer).validateAndTrackInAppPurchase(any(), any(), any(), any(), eq("0.0"), eq("USD"),
				argThat(values -> "0.0".equals(values.get("af_revenue")) && "coins_pack3".equals(values.get("af_content_id"))));
	}
}
