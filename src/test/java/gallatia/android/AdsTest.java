/*
 * Launches the game through GameHost and drives its static ad entry points. It checks what reached
 * the game through gameCalls, and what reached the SDKs through spies and mocks. InterstitialAd is
 * replaced with mockConstruction, so a test can take the constructed ads in order, capture the
 * listener the activity registered on each, and fire its callbacks by hand. idle follows every
 * entry point, because the effects are seen only once the main looper has run.
 */
package gallatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.view.View;
import android.widget.PopupWindow;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.util.ReflectionHelpers;

/** Banner popup, interstitial, more games and mute, with the real ads SDK offline or played by mocks. */
public class AdsTest extends GameHost {
	/**
	 * With the real SDK offline no interstitial is loaded, so a show request must report the ad
	 * finished straight away instead of leaving the game waiting.
	 */
	@Test
	public void interstitialWithoutALoadedAdFinishesAtOnce() {
		launch();
		GallaTiaActivity.showFullScreenAdPopup();
		idle();
		assertTrue(gameCalls().contains("callBackAdFinished()"));
	}

	/**
	 * verify fails unless setAdListener was called exactly once on that ad; the captor then holds
	 * the one listener it received.
	 */
	private static AdListener listenerOf(InterstitialAd ad) {
		ArgumentCaptor<AdListener> listener = ArgumentCaptor.forClass(AdListener.class);
		verify(ad).setAdListener(listener.capture());
		return listener.getValue();
	}

	/**
	 * Counts every report rather than checking that one exists, so a duplicate finish shows up as
	 * a higher number.
	 */
	private static int adsFinished() {
		return Collections.frequency(gameCalls(), "callBackAdFinished()");
	}

	@Test
	public void loadedInterstitialIsShownAndEveryEndReachesTheGame() throws Exception {
		// The Firebase spy is set before launch, so whatever the activity gets from getInstance
		// during start-up is the spy.
		FirebaseAnalytics firebase = spySingleton(FirebaseAnalytics.class, FirebaseAnalytics.getInstance(app));
		// Every InterstitialAd made inside this block is a mock, including the one the activity
		// makes during launch, which is constructed().get(0).
		try (MockedConstruction<InterstitialAd> ads = Mockito.mockConstruction(InterstitialAd.class)) {
			launch();
			AppsFlyerLib appsFlyer = spySingleton(AppsFlyerLib.class, AppsFlyerLib.getInstance());
			InterstitialAd ad = ads.constructed().get(0);
			verify(ad).setAdUnitId(app.getString(R.string.interstitial_ad_unit_id));
			// The mock reports loaded, so loadFullScreenAdPopup must not ask the SDK for another
			// ad.
			when(ad.isLoaded()).thenReturn(true);
			GallaTiaActivity.loadFullScreenAdPopup();
			idle();
			verify(ad, never()).loadAd(any());

			GallaTiaActivity.showFullScreenAdPopup();
			idle();
			verify(ad).show();
			// Showing the ad doesn't finish it; only the listener's end callbacks do.
			assertEquals(0, adsFinished());
			AdListener listener = listenerOf(ad);
			// Leaving the app counts as a tap: one Firebase event, and one AppsFlyer af_ad_tap
			// with a count of 1.
			listener.onAdLeftApplication();
			verify(firebase).logEvent(eq("interstital_tap"), any());
			verify(appsFlyer).trackEvent(any(), eq("af_ad_tap"), eq(Map.<String, Object>of("af_tap_count", 1)));
			listener.onAdClosed();
			assertEquals(1, adsFinished());
			// A failed load after the close also reports finished, taking the count to 2, so every
			// end the listener sees reaches the game.
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			assertEquals(2, adsFinished());
		}
	}

	@Test
	public void moreGamesShowsItsAdOnceLoadedAndNotOverAnOpenOne() {
		// launch runs before the mocking starts, so the activity's own interstitial is real, and
		// only the more-games ads are mocks that report loaded.
		launch();
		try (MockedConstruction<InterstitialAd> ads = Mockito.mockConstruction(InterstitialAd.class,
				(ad, context) -> when(ad.isLoaded()).thenReturn(true))) {
			GallaTiaActivity.moreGamesClicked();
			idle();
			InterstitialAd first = ads.constructed().get(0);
			verify(first).setAdUnitId(app.getString(R.string.more_games_ad_unit_id));
			verify(first).loadAd(any());
			// The click only loads the ad; it is shown once onAdLoaded arrives.
			verify(first, never()).show();
			AdListener firstListener = listenerOf(first);
			firstListener.onAdLoaded();
			idle();
			verify(first).show();
			// onAdOpened marks the first ad as open. The second click's ad is loaded but must not
			// be shown over it, and first.show still counts only once.
			firstListener.onAdOpened();

			GallaTiaActivity.moreGamesClicked();
			idle();
			InterstitialAd second = ads.constructed().get(1);
			listenerOf(second).onAdLoaded();
			idle();
			verify(second, never()).show();
			verify(first).show();
		}
	}

	/**
	 * Reads the private popUp and adView fields by reflection. removeAds hides the popup and makes
	 * the banner INVISIBLE, and a later showAdPopup brings both back, so removing the ads doesn't
	 * last.
	 */
	@Test
	public void bannerPopupShowsAndIsRemoved() {
		GallaTiaActivity activity = launch();
		GallaTiaActivity.showAdPopup();
		idle();
		PopupWindow popup = ReflectionHelpers.getField(activity, "popUp");
		AdView banner = ReflectionHelpers.getField(activity, "adView");
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, banner.getVisibility());

		GallaTiaActivity.removeAds();
		idle();
		assertFalse(popup.isShowing());
		assertEquals(View.INVISIBLE, banner.getVisibility());

		GallaTiaActivity.showAdPopup();
		idle();
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	/**
	 * A banner click is logged to Firebase and AppsFlyer like an interstitial tap. With the real
	 * SDK, the interstitial is left loading after loadFullScreenAdPopup, and getBannerHeight
	 * answers 50 in this host.
	 */
	@Test
	public void bannerTapLoadHeightAndMute() throws Exception {
		FirebaseAnalytics firebase = spySingleton(FirebaseAnalytics.class, FirebaseAnalytics.getInstance(app));
		GallaTiaActivity activity = launch();
		AppsFlyerLib appsFlyer = spySingleton(AppsFlyerLib.class, AppsFlyerLib.getInstance());
		GallaTiaActivity.showAdPopup();
		idle();
		AdView banner = ReflectionHelpers.getField(activity, "adView");
		banner.performClick();
		idle();
		verify(firebase).logEvent(eq("banner_tap"), any());
		verify(appsFlyer).trackEvent(any(), eq("af_ad_tap"), eq(Map.<String, Object>of("af_tap_count", 1)));

		GallaTiaActivity.loadFullScreenAdPopup();
		idle();
		assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "interstitial").isLoading());
		assertEquals(50, GallaTiaActivity.getBannerHeight());

		// MobileAds is mocked statically only inside this block, so the mute calls reach the mock:
		// true sets the volume to 0 and false sets it to 1.
		try (MockedStatic<MobileAds> mobileAds = Mockito.mockStatic(MobileAds.class)) {
			GallaTiaActivity.setMobileAdsMute(true);
			mobileAds.verify(() -> MobileAds.setAppVolume(0.0f));
			GallaTiaActivity.setMobileAdsMute(false);
			mobileAds.verify(() -> MobileAds.setAppVolume(1.0f));
		}
	}
}
