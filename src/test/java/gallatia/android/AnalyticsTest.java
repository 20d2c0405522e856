/*
 * Each test starts with a Firebase spy and the game launched, then calls Analytics' static
 * methods. It reads what came out: the hits recorded on the application's APP_TRACKER, the Bundles
 * the Firebase spy received, or the arguments of AppsFlyer's trackEvent.
 */
package gallatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** The game's analytics: Google Analytics through CarnivalApplication's tracker, AppsFlyer and Firebase. */
public class AnalyticsTest extends GameHost {
	private GallaTiaActivity activity;
	private FirebaseAnalytics firebase;

	@Before
	public void launchGame() throws Exception {
		firebase = spySingleton(FirebaseAnalytics.class, FirebaseAnalytics.getInstance(app));
		activity = launch();
	}

	/**
	 * Asks the application for the tracker that Analytics uses, which is the one getTracker made
	 * first; its sent list holds each hit's parameter map in order.
	 */
	private List<Map<String, String>> sentHits() {
		Tracker tracker = ((CarnivalApplication) activity.getApplication()).getTracker(CarnivalApplication.TrackerName.APP_TRACKER);
		return tracker.sent;
	}

	@Test
	public void googleAnalyticsHitsCarryTheirValuesAndTheUser() {
		Analytics.setUser("u1");
		Analytics.trackEvent("c", "a", "l", 5);
		idle();
		Map<String, String> event = sentHits().get(0);
		// containsAll lets the hit carry other parameters too. &uid shows that the setUser value
		// is attached to later hits, and the value 5 arrives as text.
		assertTrue(event.entrySet().containsAll(
				Map.of("&t", "event", "&ec", "c", "&ea", "a", "&el", "l", "&ev", "5", "&uid", "u1").entrySet()));

		// These hits can be read without another idle, and the transaction and the item both carry
		// the package name as their transaction id.
		Analytics.ecommerceTrans("Coins", 1.99, "USD");
		Analytics.ecommerceItem("Pack", "coins_pack1", "coins", 1.99, 2, "USD");
		Map<String, String> transaction = sentHits().get(1), item = sentHits().get(2);
		assertEquals(activity.getPackageName(), transaction.get("&ti"));
		assertEquals("1.99", transaction.get("&tr"));
		assertEquals(activity.getPackageName(), item.get("&ti"));
		assertEquals("coins_pack1", item.get("&ic"));
		assertEquals("2", item.get("&iq"));
	}

	@Test
	public void firebaseEventsCarryTheJsonValuesInABundle() {
		// Covers each JSON value type, a null parameter string, and JSON that can't be parsed.
		Analytics.firebaseEvent("e", "{\"i\":5,\"s\":\"x\",\"b\":true,\"d\":1.5}");
		Analytics.firebaseEvent("no_parms", null);
		Analytics.firebaseEvent("bad_json", "{\"i\":");
		idle();

		ArgumentCaptor<Bundle> bundle = ArgumentCaptor.forClass(Bundle.class);
		verify(firebase).logEvent(eq("e"), bundle.capture());
		assertEquals(5, bundle.getValue().getInt("i"));
		assertEquals("x", bundle.getValue().getString("s"));
		assertTrue(bundle.getValue().getBoolean("b"));
		assertEquals(1.5, bundle.getValue().getDouble("d"), 0);
		// The same captor now holds the no_parms Bundle, so a null string gives an empty Bundle.
		verify(firebase).logEvent(eq("no_parms"), bundle.capture());
		assertTrue(bundle.getValue().isEmpty());
		// JSON that can't be parsed still logs the event, with some Bundle.
		verify(firebase).logEvent(eq("bad_json"), any(Bundle.class));
	}

	@Test
	public void appsFlyerLevelEventCarriesLevelAndScore() throws Exception {
		// Spied after launch, so only the level event's calls are recorded.
		AppsFlyerLib appsFlyer = spySingleton(AppsFlyerLib.class, AppsFlyerLib.getInstance());
		Analytics.trackEventAppsFlyerLevel(3, 120);
		idle();
		// Level and score go in as Integers, 3 and 120, under the keys af_level and af_score.
		verify(appsFlyer).trackEvent(any(), eq("af_level_achieved"), eq(Map.<String, Object>of("af_level", 3, "af_score", 120)));
	}
}
