/*
 * Every test class extends this host, so its @Before runs before each subclass's own @Before, and
 * launch always finds the host set up. controller keeps the latest launched activity for lifecycle
 * steps. gameCalls and idle are static because they read global Robolectric state. spySingleton
 * swaps an SDK's static instance fields, so getInstance answers the spy.
 */
package gallatia.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host as a device with the Play Store but without Play services: the billing stand-in serves
 * onCreate's bind intent, the ads identifier service can't be bound, and the network permissions
 * are granted. Each test gets a fresh Remote Config client; launch starts GallaTiaActivity as
 * Android starts the launcher activity and idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
	protected Application app;
	protected ShadowApplication host;
	protected StandInBillingService billing = new StandInBillingService();
	protected ActivityController<GallaTiaActivity> controller;

	@Before
	public void setUpDevice() {
		// Log lines also go to standard output, besides the ShadowLog buffer that gameCalls reads.
		ShadowLog.stream = System.out;
		app = RuntimeEnvironment.getApplication();
		host = shadowOf(app);
		host.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		host.declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		// Any bindService call with this action and package is answered with the binder of
		// billing.
		host.setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		// Setting the static instance to null makes the next getInstance build a new client, so no
		// test sees values that another test set.
		ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "instance", null);
	}

	protected GallaTiaActivity launch() {
		return launch(new Intent(app, GallaTiaActivity.class));
	}

	protected GallaTiaActivity launch(Intent intent) {
		// setup runs create, start, postCreate, resume and visible; idle then runs whatever those
		// steps posted to the main looper.
		controller = Robolectric.buildActivity(GallaTiaActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	/**
	 * Runs every task that is due on the paused main looper; tests call it after each entry point
	 * whose work is posted.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What reached the game: the cocos2dcpp stand-in's log lines. */
	protected static List<String> gameCalls() {
		// Each message comes in logged order, e.g. callBackAdFinished(), so a test can count
		// repeats.
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp"))
			calls.add(item.msg);
		return calls;
	}

	protected void installedAt(long firstInstallTime, long lastUpdateTime) {
		// Changes the package info in place, so later package lookups see the new times without a
		// relaunch.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.firstInstallTime = firstInstallTime;
		info.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * A spy of an SDK's singleton, which its getInstance answers from now on, so that a test can see
	 * what the SDK received.
	 */
	protected static <T> T spySingleton(Class<T> type, T instance) throws IllegalAccessException {
		// An instance that is already a spy, from an earlier call in this test or another, has its
		// recorded calls cleared instead of being wrapped again, so verify sees only calls from
		// now on.
		if (Mockito.mockingDetails(instance).isSpy()) {
			Mockito.clearInvocations(instance);
			return instance;
		}
		T spy = Mockito.spy(instance);
		// Every static field of the SDK's own type gets the spy, which covers the field that
		// getInstance returns; static fields of other types are left alone.
		for (Field field : type.getDeclaredFields()) {
			if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				field.set(null, spy);
			}
		}
		return spy;
	}
}
