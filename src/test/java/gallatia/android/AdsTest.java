package gallatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import android.view.View;
import android.widget.PopupWindow;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.util.ReflectionHelpers;

/** Banner popup, interstitial and mute, with the real ads SDK offline. */
public class AdsTest extends GameHost {
	@Test
	public void interstitialWithoutALoadedAdFinishesAtOnce() {
		launch();
		GallaTiaActivity.showFullScreenAdPopup();
		idle();
		assertTrue(gameCalls().contains("callBackAdFinished()"));
	}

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
		GallaTiaActivity.moreGamesClicked();
		idle();

		try (MockedStatic<MobileAds> mobileAds = Mockito.mockStatic(MobileAds.class)) {
			GallaTiaActivity.setMobileAdsMute(true);
			mobileAds.verify(() -> MobileAds.setAppVolume(0.0f));
			GallaTiaActivity.setMobileAdsMute(false);
			mobileAds.verify(() -> MobileAds.setAppVolume(1.0f));
		}
	}
}
