// Stand-in for NativeActivity's host under Robolectric: NativeActivity.onCreate can't load a game's
// library there, so this shadow runs Activity's own onCreate and loads no game. The other
// lifecycle methods run as written; their native hooks do nothing under Robolectric.
package stubs.robolectric;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject
	private NativeActivity nativeActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// direct = true runs Activity's onCreate itself, skipping NativeActivity's, which would
		// load the native library.
		reflector(ActivityReflector.class, nativeActivity).onCreate(savedInstanceState);
	}

	@ForType(value = Activity.class, direct = true)
	interface ActivityReflector {
		void onCreate(Bundle savedInstanceState);
	}
}
