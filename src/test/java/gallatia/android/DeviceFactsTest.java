/*
 * Sets the package's install and update times through GameHost.installedAt and launches the game.
 * It then checks the static facts GallaTiaActivity answers and the returned-day event it sends to
 * the game.
 */
package gallatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Returned-day event, install facts, connectivity and rate us. */
public class DeviceFactsTest extends GameHost {
	/**
	 * One hour in milliseconds, the unit of System.currentTimeMillis and of the install times.
	 */
	static final long HOUR = 60 * 60 * 1000L;

	/**
	 * Counts day events whatever their day number.
	 */
	private static long dayEvents() {
		return gameCalls().stream().filter(call -> call.startsWith("callBackReturnedDayEvent")).count();
	}

	@Test
	public void returnedDayEventComesOnceADayHasPassed() {
		long now = System.currentTimeMillis();
		// Installed 50 hours ago, which is reported as day 2 (50 / 24 rounded down). The launch
		// also stores the report time in the intent extra lastUserReturnEvent.
		installedAt(now - 50 * HOUR, now - 50 * HOUR);
		GallaTiaActivity activity = launch();
		assertTrue(gameCalls().contains("callBackReturnedDayEvent(2)"));
		assertTrue(activity.getIntent().getLongExtra("lastUserReturnEvent", 0) >= now);

		// Pausing and resuming doesn't send a second event.
		controller.pause().resume();
		assertEquals(1, dayEvents());

		// A launch whose last event was 23 hours ago, less than a day, sends none. The count stays
		// at 1 because ShadowLog keeps the earlier launch's lines.
		launch(new Intent(app, GallaTiaActivity.class).putExtra("lastUserReturnEvent", now - 23 * HOUR));
		assertEquals(1, dayEvents());
	}

	@Test
	public void installFactsComeFromThePackageAndTheLaunch() {
		long now = System.currentTimeMillis();
		// Installed and updated at the same moment, which counts as a new user and not as an
		// update.
		installedAt(now, now);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		launch(new Intent(app, GallaTiaActivity.class).putExtra("fromNotification", true));
		assertEquals(1, GallaTiaActivity.getCurrentAppVersionCode());
		assertEquals("1.0", GallaTiaActivity.getCurrentAppVersionName());
		assertTrue(GallaTiaActivity.getIfNewUser());
		assertFalse(GallaTiaActivity.getIfFromUpdate());
		// The notification flag is answered true once and reads false after that.
		assertTrue(GallaTiaActivity.getIfFromNotificationOnce());
		assertFalse(GallaTiaActivity.getIfFromNotificationOnce());
		assertEquals("device-1", GallaTiaActivity.getDeviceId_2());

		// An earlier first install with a recent update flips both answers without a new launch.
		installedAt(1400000000000L, now);
		assertFalse(GallaTiaActivity.getIfNewUser());
		assertTrue(GallaTiaActivity.getIfFromUpdate());
	}

	@Test
	public void connectivityFollowsTheDevice() {
		GallaTiaActivity activity = launch();
		assertTrue(GallaTiaActivity.HasInternetConnection());
		// The host has no Play services, while its default network is connected.
		assertFalse(activity.isGooglePlayServicesAvailable());
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(GallaTiaActivity.HasInternetConnection());
	}

	@Test
	public void rateUsOpensTheMarketLink() {
		GallaTiaActivity activity = launch();
		GallaTiaActivity.rateUsClicked();
		idle();
		// The link is started for a result, so it is read from the shadow's started-for-result
		// queue.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		assertEquals("market://details?id=gallatia.hill1", started.intent.getDataString());
	}
}
