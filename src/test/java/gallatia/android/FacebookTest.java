/*
 * Launches the game signed out of Facebook, with a spy on the LoginManager singleton. Each test
 * then drives Facebook's static methods and checks the permissions asked for, the FacebookActivity
 * started through Robolectric's shadow, and the callbacks logged to the game. Access tokens are
 * built directly and set as current, so a test chooses which permissions the signed-in user holds.
 */
package gallatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.shadows.ShadowActivity;

/** Facebook sign-in, publish permission, sharing and the opening link's request ids. */
public class FacebookTest extends GameHost {
	private LoginManager login;

	/**
	 * The token is cleared after launch, so each test starts signed out whatever start-up left
	 * behind. The spy comes after launch, and spySingleton clears earlier calls, so only this
	 * test's calls are recorded.
	 */
	private GallaTiaActivity launchSignedOut() throws Exception {
		GallaTiaActivity activity = launch();
		AccessToken.setCurrentAccessToken(null);
		login = spySingleton(LoginManager.class, LoginManager.getInstance());
		return activity;
	}

	/**
	 * Uses Facebook.GetAppId so the token matches the app, with a fixed token string that
	 * GetAccessToken then answers.
	 */
	private static AccessToken token(String... permissions) {
		return new AccessToken("token", Facebook.GetAppId(), "user", Arrays.asList(permissions), null,
				AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null);
	}

	private static void signIn(String... permissions) {
		AccessToken.setCurrentAccessToken(token(permissions));
	}

	/**
	 * Answers null when nothing was started since the last read, because the shadow hands out each
	 * started intent once.
	 */
	private static String startedActivity(GallaTiaActivity activity) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		return started == null ? null : started.intent.getComponent().getClassName();
	}

	@Test
	public void signInAsksForReadPermissionsAndReportsACancelledOrSuccessfulLogin() throws Exception {
		GallaTiaActivity activity = launchSignedOut();
		// Only read permissions are asked at sign-in: publish_actions is dropped from the comma
		// list, and the spaces after the commas are trimmed.
		Facebook.Login("public_profile, user_friends, publish_actions");
		idle();

		verify(login).logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
		// Failure is reported only once the result comes back cancelled.
		assertFalse(gameCalls().contains("callBackFBLoginFail()"));
		activity.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, new Intent());
		assertTrue(gameCalls().contains("callBackFBLoginFail()"));

		Facebook.Login("public_profile");
		idle();
		// The second Login registers the callback again on the shared callbackManager, hence
		// times(2). The captor holds the latest callback, which is completed by hand.
		ArgumentCaptor<FacebookCallback<LoginResult>> callback = ArgumentCaptor.forClass(FacebookCallback.class);
		verify(login, times(2)).registerCallback(eq(GallaTiaActivity.callbackManager), callback.capture());
		assertFalse(gameCalls().contains("callBackFBLoginSuccess()"));
		callback.getValue().onSuccess(new LoginResult(token("public_profile"), Set.of("public_profile"), Set.of()));
		assertTrue(gameCalls().contains("callBackFBLoginSuccess()"));
	}

	@Test
	public void signedInAlreadyFailsWithoutLoginAndTheTokenIsAnswered() throws Exception {
		GallaTiaActivity activity = launchSignedOut();
		signIn("public_profile");
		Facebook.Login("public_profile");
		idle();

		// A user who is already signed in gets a failure at once, and no login screen is opened.
		assertTrue(gameCalls().contains("callBackFBLoginFail()"));
		assertNull(startedActivity(activity));
		assertTrue(Facebook.IsLoggedIn());
		assertEquals("token", Facebook.GetAccessToken());
		assertTrue(Facebook.Logout());
		assertFalse(Facebook.IsLoggedIn());
		// After Logout the token is answered as an empty string.
		assertEquals("", Facebook.GetAccessToken());
	}

	@Test
	public void publishPermissionIsReportedOrAskedFor() throws Exception {
		GallaTiaActivity activity = launchSignedOut();
		// While signed out, no publish permission is requested and no success is reported.
		Facebook.CheckPublishPermissions();
		idle();
		verify(login, never()).logInWithPublishPermissions(any(Activity.class), any(Collection.class));
		assertFalse(gameCalls().contains("publishPermissionSuccess()"));

		signIn("public_profile");
		Facebook.CheckPublishPermissions();
		idle();
		// Signed in without publish_actions, only that permission is asked for, which opens
		// FacebookActivity.
		verify(login).logInWithPublishPermissions(eq(activity), eq(Arrays.asList("publish_actions")));
		assertEquals(FacebookActivity.class.getName(), startedActivity(activity));

		signIn("public_profile", "publish_actions");
		Facebook.CheckPublishPermissions();
		idle();
		// With publish_actions already granted, success is reported without asking again.
		assertTrue(gameCalls().contains("publishPermissionSuccess()"));
	}

	@Test
	public void sharingShowsTheDialogOnlyOnline() throws Exception {
		GallaTiaActivity activity = launchSignedOut();
		// Sharing while signed out still opens the dialog, with its link parameters taken from the
		// arguments; the quote joins the title and the description with two spaces and a newline.
		Facebook.ShareOnFacebook("Title", "Desc", "https://example.test/i.png", "", "", "");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
		Bundle link = started.intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
		assertEquals("Title", link.getString("name"));
		assertEquals("Desc", link.getString("description"));
		assertEquals("https://example.test/i.png", link.getString("picture"));
		assertEquals("Title  \nDesc", link.getString("quote"));

		// With no active network, no dialog is started.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Facebook.ShareOnFacebook("Title", "Desc", "https://example.test/i.png", "", "", "");
		assertNull(startedActivity(activity));
	}

	@Test
	public void requestIdsComeFromTheOpeningLink() {
		// Without an app link the answer is empty; with one, the ids come from target_url's
		// request_ids query as the comma text 11,22.
		launch();
		assertEquals("", Facebook.GetOpenedRequestIds());

		Bundle appLink = new Bundle();
		appLink.putString("target_url", "https://example.test/game?request_ids=11,22");
		launch(new Intent(app, GallaTiaActivity.class).putExtra("al_applink_data", appLink));
		assertEquals("11,22", Facebook.GetOpenedRequestIds());
	}
}
