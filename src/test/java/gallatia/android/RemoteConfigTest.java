/*
 * Tests the activity's remote-config A/B waves. Before launch, each test gives
 * FirebaseRemoteConfig its server values via setServerValues, so the fetch that onCreate posts
 * picks them up; the test then reads GallaTiaActivity's static getters and the user properties set
 * on a FirebaseAnalytics spy. Each wave carries start and end timestamps that are compared with
 * INSTALLED. Inside the window, fetched values reach the getters. Outside it, or with a zero
 * start, the getters stay neutral and no user property is set. A bad value resets only its own
 * wave, and with no server values the defaults hold.
 */
package gallatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** Remote-config A/B waves: values the server gives, fetched by the fetch that onCreate posts. */
public class RemoteConfigTest extends GameHost {
	/**
	 * At 2,000,000 this sits inside a window ending at 2,000,000, so the end is inclusive. It
	 * falls outside windows ending at 1,999,999 or starting at 2,000,001.
	 */
	static final long INSTALLED = 2_000_000L;
	private FirebaseAnalytics analytics;

	/**
	 * Takes keys and values in alternating order; an odd count throws on the last key. It must run
	 * before launch so that the values and the analytics spy are in place when onCreate fetches.
	 */
	private void launchWithServer(String... keysAndValues) throws Exception {
		Map<String, String> values = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		installedAt(INSTALLED, INSTALLED);
		FirebaseRemoteConfig.getInstance().setServerValues(values);
		analytics = spySingleton(FirebaseAnalytics.class, FirebaseAnalytics.getInstance(app));
		launch();
	}

	@Test
	public void fetchedWavesReachTheGettersAndUserProperties() throws Exception {
		launchWithServer("boost_price_begin_timestamp", "1000000", "boost_price_end_timestamp", "3000000",
				"boost_price_multiplier", "1.5", "user_property", "boost_A",
				"coinstest_timestamp_start", "1000000", "coinstest_timestamp_end", "2000000",
				"coinstest_pack1_amount", "111", "user_property_cointest", "coins_B");

		assertEquals(1.5, GallaTiaActivity.getPriceMultiplier(), 0);
		JSONObject wave2 = new JSONObject(GallaTiaActivity.getRemoteConfig2ndWave());
		assertEquals(111, wave2.getInt("coinstest_pack1_amount"));
		// 250 was not among the server values, so the wave's default fills the key the server left
		// out.
		assertEquals(250, wave2.getInt("coinstest_pack2_amount"));
		verify(analytics).setUserProperty("price_test_country", "boost_A");
		verify(analytics).setUserProperty("user_prop_test2", "coins_B");
	}

	@Test
	public void gettersAreNeutralOutsideTheWindowOrWithATimestampOfZero() throws Exception {
		// Every wave here is made neutral in a different way. The price begin is 0 although the
		// multiplier is 2. The coins_show window starts at 3,000,000. The ingame_to_5 window ends
		// at 1,999,999. The first_levels_ab window starts at 2,000,001.
		launchWithServer("boost_price_begin_timestamp", "0", "boost_price_end_timestamp", "3000000",
				"boost_price_multiplier", "2",
				"coins_show_test_timestamp_start", "3000000", "coins_show_test_timestamp_end", "4000000",
				"coins_show_test_multiplier", "3",
				"ingame_to_5_timestamp_start", "1000000", "ingame_to_5_timestamp_end", "1999999",
				"ingame_to_5_active", "true", "ingame_to_5_experiment", "to5",
				"first_levels_ab_timestamp_start", "2000001", "first_levels_ab_timestamp_end", "3000000");

		assertEquals(1, GallaTiaActivity.getPriceMultiplier(), 0);
		assertEquals(1, GallaTiaActivity.getCoinsAmountMultiplier());
		assertFalse(GallaTiaActivity.getIsIngameTo5());
		assertNull(GallaTiaActivity.getRemoteConfig7thWave());
		// Being outside its window, ingame_to_5 must not set its experiment user property even
		// though it is marked active.
		verify(analytics, never()).setUserProperty(eq("ingame_to_5_experiment"), anyString());
	}

	@Test
	public void aBadValueResetsOnlyItsWave() throws Exception {
		// "cheap" is not a number, so only the 4th wave falls back to null. The 5th wave, fetched
		// in the same call, still gives 7.
		launchWithServer("packs_price_timestamp_start", "1000000", "packs_price_timestamp_end", "3000000",
				"packs_price_bomb", "cheap",
				"ads_exp_timestamp_start", "1000000", "ads_exp_timestamp_end", "3000000", "ads_exp_cp_level_start", "7");

		assertNull(GallaTiaActivity.getRemoteConfig4thWave());
		assertEquals(7, new JSONObject(GallaTiaActivity.getRemoteConfig5iveWave()).getInt("ads_exp_cp_level_start"));
	}

	@Test
	public void withoutFetchedValuesTheDefaultsStand() throws Exception {
		// With no server values, the multiplier stays 1 and the 2nd and 5th waves stay null.
		launchWithServer();

		assertEquals(1, GallaTiaActivity.getPriceMultiplier(), 0);
		assertNull(GallaTiaActivity.getRemoteConfig2ndWave());
		assertNull(GallaTiaActivity.getRemoteConfig5iveWave());
	}
}
