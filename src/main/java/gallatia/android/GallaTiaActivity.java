/*
 * Hosts the native cocos2dcpp library and gives it a Java side through public static methods, each
 * of which forwards to the instance held in _activity. onCreate sets up billing, social and Games
 * SDK clients, ads and Firebase Remote Config, seeding defaults before anything can read them. A
 * posted fetch activates remote values, and handleFirebaseRemoteConfigValues copies them into
 * static fields and per-wave JSON objects. The getters return a wave's values only when the app's
 * first install time falls inside that wave's start and end timestamps, and otherwise fall back to
 * neutral results. Lifecycle callbacks connect the Games client in onStart and disconnect it in
 * onStop, and onConnected and onConnectionFailed read the mShow flags to decide what to show or
 * resolve.
 */
package gallatia.android;

import android.app.NativeActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import bolts.AppLinks;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ilyon.crosspromotion.CrossPromotion;
import com.ilyon.crosspromotion.CrossPromotionTracker;
import com.ilyon.crosspromotion.PromotionalAd;
import com.supersonic.mediationsdk.integration.IntegrationHelper;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonicads.sdk.SSAAdvertiser;
import com.supersonicads.sdk.SSAFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GallaTiaActivity extends NativeActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, QuestUpdateListener,CrossPromotionTracker {

	//la boutique
	public static IInAppBillingService mService;
	/**
	 * mService is set on connect and cleared on disconnect. onDestroy unbinds while the binding made
	 * in bindServiceCon stands, even after a disconnect.
	 */
	boolean mServiceBound;
	/**
	 * Callbacks for the bind made in bindServiceCon. On connect it wraps the binder as the billing
	 * interface and then asks inapp for all prices, so inapp must exist by the time the connection
	 * arrives.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			inapp.GetAllPrices();
			JSONObject signupParams = new JSONObject();
			try {
				signupParams.put("sign_up_method", "google_loggin");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Set in onCreate and not cleared anywhere in this class; every static method below
	 * dereferences it, so calling any of them before onCreate has run throws a
	 * NullPointerException.
	 */
	public static GallaTiaActivity _activity;
	public static GameProgress progress;
	//sign in to google play
	public boolean mShowLeaderBoard = false;
	public boolean mShowAchievements = false;
	public boolean mShowQuests = false;
	/**
	 * App link target taken from the launching intent in onCreate; it stays null when the intent
	 * carries none.
	 */
	public static Uri target = null;

	//purchase process
	public InAppPurchases inapp;

	public Facebook facebook;
	public GameCenter gameCenter;

	private Intent serviceIntent;
	
    /**
     * True while a more-games interstitial is on screen; its onAdLoaded handler checks this so a
     * later load does not show over an ad that is already open.
     */
    private boolean isMoreGamesOpened;
    
    /**
     * popUp, layout and mainLayout are all created together on the first _showAdPopup call;
     * _removeAds checks popUp for null, but showPopupProgress uses both popUp and mainLayout
     * directly.
     */
    private PopupWindow popUp;
    private LinearLayout layout;
    private LinearLayout mainLayout;
    private AdView adView;
    /**
     * Created inside a UI-thread runnable in createAds, so it can still be null when a load or
     * show request arrives; both the load path and the show path check it.
     */
    private InterstitialAd interstitial;
    /**
     * Taken from the launching intent's fromNotification extra in onCreate and consumed once by
     * getIfFromNotificationOnce.
     */
    private static boolean isFromNotification = false;

	/**
	 * Created in onCreate; onActivityResult passes it results only when their data intent is
	 * non-null.
	 */
	public static CallbackManager callbackManager;

	private GooglePlayServices googlePlay;
	//supersonic agent
	public Supersonic mMediationAgent ;
	//firebase
	public FirebaseAnalytics mFirebaseAnalytics;
	public FirebaseRemoteConfig mFirebaseRemoteConfig;

	/**
	 * Games client built in onCreate with this activity as both connection and failure listener;
	 * onStart connects it and onStop disconnects it.
	 */
	protected GoogleApiClient mGoogleApiClient;
	/**
	 * Stops a second resolution from starting while one is pending. onConnectionFailed sets it,
	 * and it is cleared when request 12321 returns or when sending the resolution intent fails.
	 */
	private boolean mResolvingError;
	private long startTime=0;

	/**
	 * Boost-price window and multiplier. getPriceMultiplier returns price_multiplier only when
	 * both ends are non-zero and the first install time lies between them; a parse failure resets
	 * these to 0, 0 and 1.
	 */
	private static long begin_timestamp=0;
	private static long end_timestamp=0;
	private static double price_multiplier=1;
	private static String user_property="";
	private static String user_property_cointest="";
	private static String user_property_3rd="";
	/**
	 * Coin-display window and multiplier read by getCoinsAmountMultiplier, which returns 1
	 * whenever either end of the window is 0.
	 */
	private static long coins_show_test_timestamp_start=0;
	private static long coins_show_test_timestamp_end=0;
	private static int coins_show_test_multiplier=1;
	private static String user_property_pack_price="";
	private static String ads_experiment="";
	private static String ingame_to_5_experiment="";
	/**
	 * Window and flag for getIsIngameTo5, which returns false unless both ends are non-zero and
	 * the install time falls inside them.
	 */
	private static long ingame_to_5_timestamp_start=0;
	private static long ingame_to_5_timestamp_end=0;
	private static boolean ingame_to_5_active=false;
	private static String user_property_levels_ab="";
	/**
	 * JSON holders for waves 2, 4, 5 and 7. Each is created with resource defaults in onCreate,
	 * overwritten key by key from remote config, and returned as a string by its getter.
	 */
	private static JSONObject remoteConfig2nd;
	private static JSONObject remoteConfig4th;
	private static JSONObject remoteConfig5ive;
	private static JSONObject remoteConfig7th;

	static {
		// Loads the native library when the class is first initialised, before any native method
		// below can be called.
		System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Implemented in the native library. It is called when a full-screen ad closes or fails to
	 * load, and called at once when a show is requested with nothing loaded.
	 */
	public static native void callBackAdFinished();
	/**
	 * Native callback that receives the whole number of days since the last recorded return, as
	 * computed by handleReturnedDayEvent.
	 */
	public static native void callBackReturnedDayEvent(int days);

	/**
	 * _activity has to be set before the initRemoteConfig calls, because they read resources
	 * through it. Remote Config defaults are set before the fetch is posted, so getString returns
	 * known values even when the fetch fails.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_activity = this;

		// Seeds the four wave JSON objects so the getters return null instead of failing before
		// any fetch completes; passing true creates each object.
		initRemoteConfig2ndWave(true);
		initRemoteConfig4thWave(true);
		initRemoteConfig5iveWave(true);
		initRemoteConfig7thWave(true);

		_activity.facebook = new Facebook();
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		target = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());

		progress = new GameProgress();
		gameCenter = new GameCenter();

		// Explicit bind intent for the billing service; setPackage limits the bind to the store
		// package.
		serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");

		// load billing service
		inapp = new InAppPurchases();

		// Binds only after serviceIntent and inapp have been assigned, since the bind uses the
		// intent and its connection callback calls inapp.
		bindServiceCon();
		new VideoAds();

		// validate Supersonic integration
		IntegrationHelper.validateIntegration(this);

		SSAAdvertiser mSSAdvertiser = SSAFactory.getAdvertiserInstance();
		mSSAdvertiser.reportAppStarted(this);

		// Reads the same inbound intent a second time: when it holds a target URL it is logged,
		// and otherwise deferred app link data is requested.
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
		if (targetUrl != null) {
			Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
		} else {
			AppLinkData.fetchDeferredAppLinkData(_activity,
					new AppLinkData.CompletionHandler() {
						@Override
						public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
						}
					});
		}
		callbackManager = CallbackManager.Factory.create();
		googlePlay = new GooglePlayServices();

		// Adds only the Games API and games scope, so connection results here concern Games
		// sign-in.
		this.mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
		setupMainWindowDisplayMode();
		CrossPromotion.initCrossPromotion(_activity);

		FirebaseApp.initializeApp(this);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Initialises mobile ads with the app id and starts at full volume; setMobileAdsMute later
		// switches between 0 and 1.
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		MobileAds.setAppVolume(1.0f);

		mFirebaseRemoteConfig=FirebaseRemoteConfig.getInstance();
		// Developer mode stays off, so the fetch keeps to normal caching and throttling.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setDeveloperModeEnabled(false)
				.build();
		mFirebaseRemoteConfig.setConfigSettings(configSettings);

		// These defaults are what getString returns until a fetch is activated. Every wave
		// timestamp defaults to 0, which the getters treat as no active window, and the other wave
		// values come from the same resources as the initRemoteConfig defaults, so both paths
		// agree.
		HashMap<String, Object> defaultConfigMap = new HashMap<>();
		// boost price test
		defaultConfigMap.put("boost_price_begin_timestamp", getResources().getString(R.string.boost_price_begin_timestamp));
		defaultConfigMap.put("boost_price_end_timestamp", getResources().getString(R.string.boost_price_end_timestamp));
		defaultConfigMap.put("boost_price_multiplier", getResources().getString(R.string.boost_price_multiplier));
		defaultConfigMap.put("user_property", getResources().getString(R.string.user_property));
		// 2nd wave
		defaultConfigMap.put("coinstest_timestamp_start", (long)0);
		defaultConfigMap.put("coinstest_timestamp_end", (long)0);

		defaultConfigMap.put("coinstest_pack1_amount", _activity.getResources().getInteger(R.integer.coinstest_pack1_amount));
		defaultConfigMap.put("coinstest_pack2_amount", _activity.getResources().getInteger(R.integer.coinstest_pack2_amount));
		defaultConfigMap.put("coinstest_pack3_amount", _activity.getResources().getInteger(R.integer.coinstest_pack3_amount));
		defaultConfigMap.put("coinstest_pack4_amount", _activity.getResources().getInteger(R.integer.coinstest_pack4_amount));
		defaultConfigMap.put("coinstest_pack5_amount", _activity.getResources().getInteger(R.integer.coinstest_pack5_amount));
		defaultConfigMap.put("coinstest_pack6_amount", _activity.getResources().getInteger(R.integer.coinstest_pack6_amount));
		defaultConfigMap.put("coinstest_starterpack_amount", _activity.getResources().getInteger(R.integer.coinstest_starterpack_amount));
		defaultConfigMap.put("user_property_cointest", "");

		// 3rd wave
		defaultConfigMap.put("coins_show_test_timestamp_start", (long)0);
		defaultConfigMap.put("coins_show_test_timestamp_end", (long)0);
		defaultConfigMap.put("coins_show_test_multiplier", _activity.getResources().getInteger(R.integer.coins_show_test_multiplier));
		defaultConfigMap.put("user_property_3rd", "");

		// 4th wave
		defaultConfigMap.put("packs_price_timestamp_start", (long)0);
		defaultConfigMap.put("packs_price_timestamp_end", (long)0);

		defaultConfigMap.put("packs_price_fireball", _activity.getResources().getInteger(R.integer.packs_price_fireball));
		defaultConfigMap.put("packs_price_bomb", _activity.getResources().getInteger(R.integer.packs_price_bomb));
		defaultConfigMap.put("packs_price_super_swap_ingame", _activity.getResources().getInteger(R.integer.packs_price_super_swap_ingame));
		defaultConfigMap.put("packs_price_super_swap_map", _activity.getResources().getInteger(R.integer.packs_price_super_swap_map));
		defaultConfigMap.put("packs_price_super_aim_ingame", _activity.getResources().getInteger(R.integer.packs_price_super_aim_ingame));
		defaultConfigMap.put("packs_price_super_aim_map", _activity.getResources().getInteger(R.integer.packs_price_super_aim_map));
		defaultConfigMap.put("packs_price_out_of_moves", _activity.getResources().getInteger(R.integer.packs_price_out_of_moves));
		defaultConfigMap.put("packs_price_extra_shots", _activity.getResources().getInteger(R.integer.packs_price_extra_shots));

		defaultConfigMap.put("user_property_pack_price", "");

		defaultConfigMap.put("ads_exp_timestamp_start", (long)0);
		defaultConfigMap.put("ads_exp_timestamp_end", (long)0);
		defaultConfigMap.put("ads_exp_banner_show", _activity.getResources().getBoolean(R.bool.ads_exp_banner_show));
		defaultConfigMap.put("ads_exp_interstital_show", _activity.getResources().getBoolean(R.bool.ads_exp_interstital_show));
		defaultConfigMap.put("ads_exp_cp_show", _activity.getResources().getBoolean(R.bool.ads_exp_cp_show));
		defaultConfigMap.put("ads_exp_interstital_frequency", _activity.getResources().getInteger(R.integer.ads_exp_interstital_frequency));
		defaultConfigMap.put("ads_exp_cp_level_start", _activity.getResources().getInteger(R.integer.ads_exp_cp_level_start));
		defaultConfigMap.put("ads_exp_ads_level_start", _activity.getResources().getInteger(R.integer.ads_exp_ads_level_start));

		defaultConfigMap.put("ads_experiment", "");

		defaultConfigMap.put("ingame_to_5_timestamp_start", (long)0);
		defaultConfigMap.put("ingame_to_5_timestamp_end", (long)0);
		defaultConfigMap.put("ingame_to_5_active", _activity.getResources().getBoolean(R.bool.ingame_to_5_active));
		defaultConfigMap.put("ingame_to_5_experiment", "");

		defaultConfigMap.put("first_levels_ab_timestamp_start", (long)0);
		defaultConfigMap.put("first_levels_ab_timestamp_end", (long)0);
		defaultConfigMap.put("first_levels_ab_max_levels_to_test", _activity.getResources().getInteger(R.integer.first_levels_ab_max_levels_to_test));
		defaultConfigMap.put("first_levels_ab_option", _activity.getResources().getInteger(R.integer.first_levels_ab_option));
		defaultConfigMap.put("user_property_levels_ab", "");

		mFirebaseRemoteConfig.setDefaults(defaultConfigMap);
		// A zero delay still posts the fetch to the message queue, so it starts after onCreate
		// returns rather than inside it.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 60*60*24*5 is 432000 seconds; values cached more recently than that are returned
				// without a network request.
				long cacheExpiration = 60*60*24*5; // 5 days in seconds.

				mFirebaseRemoteConfig.fetch(cacheExpiration)
						.addOnSuccessListener(new OnSuccessListener<Void>() {
							@Override
							public void onSuccess(Void aVoid) {
								Log.d("Tovi firebaseconfig", "Fetch Succeeded");
								// Once the config is successfully fetched it must be activated before newly fetched
								// values are returned.
								mFirebaseRemoteConfig.activateFetched();
								// Runs only on success, after activation; when the fetch fails,
								// the defaults seeded above and in the initRemoteConfig calls stay
								// in effect.
								handleFirebaseRemoteConfigValues();
							}
						})
						.addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(@NonNull Exception e) {
								// Fetch failed,
								// use default values
								Log.d("Tovi firebaseconfig", "Fetch failed");
							}
						})
						.addOnCompleteListener(new OnCompleteListener<Void>() {
							@Override
							public void onComplete(@NonNull Task<Void> task) {
								// Fire base fetching finished
								Log.d("Tovi firebaseconfig", "Firebase onComplete");
							}
						});

			}
		}, 0L);
		// Creates the ad objects without loading them.
		createAds();

		// getBoolean returns false when the key is absent, so a launch with extras but no
		// fromNotification flag counts as not from a notification.
		if(getIntent().getExtras()!=null)
			isFromNotification=getIntent().getExtras().getBoolean("fromNotification");
	}
	/**
	 * Records whether bindService accepted the bind, so onDestroy unbinds only a binding that was
	 * actually made.
	 */
	void bindServiceCon() {
		mServiceBound = bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Builds the banner and interstitial on the UI thread without loading either; _showAdPopup
	 * loads the banner on its first call and _loadFullScreenAdPopup loads the interstitial.
	 */
	private void createAds() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Create the adView
				adView = new AdView(_activity);
				adView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

				interstitial = new InterstitialAd(_activity);
				interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
			}
		});
	}

    /**
     * Forwards the pause to the mediation agent only when it has been assigned; this class never
     * assigns mMediationAgent itself.
     */
    protected void onPause() {

        super.onPause();
        if (null!=mMediationAgent){
            mMediationAgent.onPause(_activity);
        }
    }

    /**
     * Besides forwarding to the mediation agent, each resume re-applies the window mode and checks
     * for a returning-day event.
     */
    protected void onResume() {

        super.onResume();
        if (null!=mMediationAgent){
            mMediationAgent.onResume(_activity);
        }
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			_activity.setSystemUiVisibilityMode();
		}
		handleReturnedDayEvent();
    }


	/**
	 * Works out the time since the last recorded return, kept in the intent extra
	 * lastUserReturnEvent, which defaults to the first install time. When at least one day
	 * (86400000 ms) has passed, it reports the whole days to native code and stores the current
	 * time back in the intent, so further resumes within a day report nothing. Example: a gap of
	 * 3.5 days is 302400000 ms, and dividing by 86400000 gives 3.
	 */
	private void handleReturnedDayEvent() {
		try {
			PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			long last_returned = pInfo.firstInstallTime ;
			// Without extras the baseline stays at the first install time; with extras but no
			// saved key, getLong returns that same default.
			if(getIntent().getExtras()!=null) {
				Bundle b = getIntent().getExtras();
				last_returned = b.getLong("lastUserReturnEvent", pInfo.firstInstallTime);
			}
			if(System.currentTimeMillis() - last_returned >= 24*60*60*1000) {
				// Integer division drops partial days, so 47 hours reports 1 day.
				int days_returned=(int)((System.currentTimeMillis() - last_returned)/(24*60*60*1000));
				callBackReturnedDayEvent(days_returned);
				// getIntent returns this activity's intent, so the new timestamp lasts only as
				// long as that intent does; a fresh launch intent without the extra falls back to
				// the first install time.
				Intent resultIntent =getIntent();
				resultIntent.putExtra("lastUserReturnEvent",System.currentTimeMillis());
			}
		} catch(PackageManager.NameNotFoundException e) {
			;
		}
	}

	/**
	 * Re-applies the window mode each time focus returns; losing focus does nothing.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				_activity.setSystemUiVisibilityMode();
			}
		}
    }

	private void setupMainWindowDisplayMode() {
	}

	private View setSystemUiVisibilityMode() {
		View decorView = getWindow().getDecorView();
		return decorView;
	}

	/**
	 * For the back and volume keys, schedules setSystemUiVisibilityMode 500 ms later, then returns
	 * the result of the default key handling either way.
	 */
	@Override
	public boolean onKeyDown(final int keyCode,final KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					setSystemUiVisibilityMode();
				}}, 500);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears leaderboard and achievement requests before connecting, so onConnected does not act
	 * on requests left over from an earlier start; mShowQuests is not cleared here.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		_activity.mShowLeaderBoard = false;
		_activity.mShowAchievements = false;

		_activity.mGoogleApiClient.connect();
	}

	@Override
    protected void onStop() {
        super.onStop();
        _activity.mGoogleApiClient.disconnect();
    }
	
    /**
     * Destroys the banner, disposes and nulls the shared purchase helper, and unbinds billing only
     * when bindService reported success.
     */
    protected void onDestroy() {
    	if (adView != null) {
    		adView.destroy();
    	}
    	super.onDestroy();
    	
    	if (InAppPurchases.mHelper != null)  {
    		InAppPurchases.mHelper.dispose();
    	}
    	InAppPurchases.mHelper = null;
    	
    	if (mServiceBound) {
    		unbindService(mServiceConn);
    	}
    }


	/**
	 * Handles results in turn: a result code of 10001 disconnects the Games client, request 12321
	 * is the return from the resolution started in onConnectionFailed, every result is then
	 * offered to the purchase helper, and results with non-null data also go to callbackManager.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		if(resultCode == 10001) {
			mGoogleApiClient.disconnect();
		}

		if (requestCode == 12321)
		{
			// Clearing the flag lets onConnectionFailed start a new resolution whether this one
			// succeeded or not.
			_activity.mResolvingError = false;

			if (resultCode == RESULT_OK)
			{
				// Reconnects only when no connection is in progress or already established, so a
				// success result does not start a duplicate connect.
				if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected())
				{
					CrossPromotion.nativeOpened();
					mGoogleApiClient.connect();
				}
			}
		}

		// The helper returns true when the request belongs to it; otherwise the result is passed
		// to the superclass.
		if (InAppPurchases.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// Pass on the activity result to the helper for handling
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}

		if (data != null && callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * True only when there is an active network that reports both connected and available; with no
	 * active network it returns false.
	 */
	public static boolean HasInternetConnection() {
		ConnectivityManager connectivityManager = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return ((activeNetworkInfo != null) && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable());
	}

	public static void rateUsClicked()
	{
		_activity._rateUsClicked();
	}
	
	
    private static final String M_RATE_LINK = "market://details?id=gallatia.hill1";
	/**
	 * Opens the store listing on the UI thread with request code 100. Its result arrives in
	 * onActivityResult, where it matches neither 10001 nor 12321 and goes straight to the purchase
	 * helper.
	 */
	public void _rateUsClicked() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CrossPromotion.nativeOpened();
				Intent i = new Intent(android.content.Intent.ACTION_VIEW);
				i.setData(Uri.parse(M_RATE_LINK));
				startActivityForResult(i, 100);
			}
		});
	}

	/**
	 * Does nothing unless a Games screen was requested and no resolution is pending. Without a
	 * resolution it shows the Play services error dialog; with one it starts the resolution under
	 * request code 12321, which onActivityResult handles. mResolvingError is set before either
	 * step so repeated failures do not open further dialogs, and it is reset if the resolution
	 * intent cannot be sent.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!_activity.mResolvingError)
		{
			if (mShowLeaderBoard || mShowAchievements || mShowQuests)
			{
				CrossPromotion.nativeOpened();
				if (!result.hasResolution())
				{
					_activity.mResolvingError = true;
					GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), _activity, 0).show();
				}
				else
				{
					try
					{
						_activity.mResolvingError = true;
						result.startResolutionForResult(_activity, 12321);
					}
					catch (IntentSender.SendIntentException e)
					{
						_activity.mResolvingError = false;
					}
				}

			}
		}
	}

	/**
	 * Saves progress through the Games client first, then serves at most one pending screen in the
	 * order leaderboard, achievements, quests, clearing only the flag it served. The quest update
	 * listener is registered on every connect.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		googlePlay.progress.Save(_activity.mGoogleApiClient);

		if (mShowLeaderBoard)
		{
			CrossPromotion.nativeOpened();
			googlePlay._showLeaderBoard();
			mShowLeaderBoard = false;
		}
		else if (mShowAchievements)
		{
			CrossPromotion.nativeOpened();
			googlePlay._showAchievements();
			mShowAchievements = false;
		}
		else if (mShowQuests)
		{
			CrossPromotion.nativeOpened();
			googlePlay._showQuests();
			mShowQuests = false;
		}

		Games.Quests.registerQuestUpdateListener(mGoogleApiClient, this);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	/**
	 * Claims the current milestone, then reads its reward data as UTF-8 JSON and takes the value
	 * of the first field as an integer number of coins to add to the coins preference. Example: a
	 * reward of {"coins":50} with 120 coins stored leaves 170. commit writes synchronously before
	 * returning.
	 */
	@Override
	public void onQuestCompleted(Quest quest) {
		Games.Quests.claim(mGoogleApiClient,
		quest.getQuestId(),
		quest.getCurrentMilestone().getMilestoneId());

		String reward = new String(quest.getCurrentMilestone().getCompletionRewardData(), Charset.forName("UTF-8"));
		JsonReader r = new JsonReader(new InputStreamReader(new ByteArrayInputStream(reward.getBytes())));
		try {
			r.beginObject();
			// The field name is skipped, so only the position of the value matters, not its key.
			r.nextName();
			int amount = r.nextInt();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_activity);
			int am = preferences.getInt("coins", 0);

			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("coins", am + amount);
			editor.commit();

			r.endObject();
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to the UI thread, and _moreGamesClicked posts again from there, so the ad is built one
	 * queue pass later.
	 */
	public static void moreGamesClicked()
	{
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_activity._moreGamesClicked();
			}
		});
	}

    /**
     * Builds a new interstitial on each call and loads it; onAdLoaded shows it only if it is
     * loaded and no other more-games ad is open. The flag is set on open and cleared on close, on
     * a load failure and when the user leaves the app.
     */
    public void _moreGamesClicked() {
    	_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final InterstitialAd moreGames = new InterstitialAd(_activity);
                moreGames.setAdUnitId(getResources().getString(R.string.more_games_ad_unit_id));
                moreGames.setAdListener(new AdListener() {
                	@Override
                	public void onAdOpened() {
                		_activity.isMoreGamesOpened = true;
                	}
                	public void onAdClosed() {

                		_activity.isMoreGamesOpened = false;
                		
                		super.onAdClosed();
                	};

                	public void onAdFailedToLoad(int errorCode) {

                		_activity.isMoreGamesOpened = false;
                		
                		super.onAdFailedToLoad(errorCode);
                		
                	};

                	public void onAdLeftApplication() {

                		_activity.isMoreGamesOpened = false;
                		
                		super.onAdLeftApplication();
                		
                	};
                	public void onAdLoaded() {
						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (moreGames != null && moreGames.isLoaded() && !_activity.isMoreGamesOpened) {
									CrossPromotion.nativeOpened();
									moreGames.show();
								}
							}
						});
                	};
                });
                AdRequest adRequest = new AdRequest.Builder().build();

                moreGames.loadAd(adRequest);
            }
        });
    }
	
	/**
	 * Returns the pixel height of a smart banner for the current device configuration, not the
	 * height of the banner actually on screen.
	 */
	public static int getBannerHeight() {
		return _activity._getBannerHeight();
	}
	
    public int _getBannerHeight() {
    	return AdSize.SMART_BANNER.getHeightInPixels(_activity);
    }


	public static void removeAds()
	{
		_activity._removeAds();
	}
	
	/**
	 * Hides and disables the banner and dismisses the popup but keeps both objects, so a later
	 * _showAdPopup makes the banner visible again without building a new popup.
	 */
	public void _removeAds()
	{
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adView!=null)
				{
					adView.setEnabled(false);
					adView.setVisibility(View.INVISIBLE);
				}
				if(popUp!=null)
				{
					popUp.dismiss();
				}
			}
		});
	}
	/**
	 * Static forwarder; the instance method checks adView itself and does its UI work on the UI
	 * thread.
	 */
	public static void showAdPopup()
	{
		_activity._showAdPopup();
	}
	public static void showFullScreenAdPopup()
	{
		_activity._showFullScreenAdPopup();
	}
	/**
	 * Shows the interstitial only when it is loaded, installing a new listener for each show; that
	 * listener calls back to native code on close or load failure and logs a tap event when the
	 * user leaves the app. With nothing loaded it calls back at once, so the native side gets its
	 * finish signal in both branches.
	 */
	public void _showFullScreenAdPopup()
	{
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(interstitial != null && interstitial.isLoaded())
				{
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							callBackAdFinished();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							callBackAdFinished();
						}
						@Override
						public void onAdLeftApplication() {
							Log.i("TOVI", "tovi onAdLeftApplication before interstital_tap");
							Analytics.firebaseEvent("interstital_tap",null);
							Analytics.trackEventAppsFlyerAdTap();
							super.onAdLeftApplication();
						}
					});
					CrossPromotion.nativeOpened();
					interstitial.show();
				}
				else
				{
					callBackAdFinished();
				}
			}
		});
	}
	/**
	 * Does nothing until createAds has produced the banner. The first call builds a transparent
	 * popup holding the banner, installs an empty layout as the activity content to anchor it, and
	 * starts the banner load; later calls only re-enable, re-attach the click listener and
	 * re-show.
	 */
	public void _showAdPopup()
    {
    	if( adView != null)
    	{
	    	_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(popUp == null) {
						// Create the popup window
						popUp = new PopupWindow(_activity);
						popUp.setWidth(320);
						popUp.setHeight(50);
						// The window layout mode makes the popup match the parent width and wrap
						// its content height, so the 320 by 50 size set above is not what ends up
						// on screen.
						popUp.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						Drawable color = new ColorDrawable(Color.TRANSPARENT);
						popUp.setBackgroundDrawable(color);
						popUp.setClippingEnabled(false);

						// Create the layout
						layout = new LinearLayout(_activity);
						mainLayout = new LinearLayout(_activity);
						
						Rect padding = new Rect();
						Drawable backgroundPopUp = popUp.getBackground();
						backgroundPopUp.getPadding(padding);
						
						// Negative padding cancels any padding on the popup background so the
						// banner reaches the popup edges.
						layout.setPadding(-padding.left, -padding.top, -padding.right, -padding.bottom);

						ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0, 0);
						layout.addView(adView,params);
						layout.setOrientation(LinearLayout.VERTICAL);
						popUp.setContentView(layout);
						// Replaces the activity content with mainLayout, which serves only as the
						// anchor view for showAtLocation.
						_activity.setContentView(mainLayout,params);
		                AdRequest adRequest = new AdRequest.Builder().build();
						_activity.adView.loadAd(adRequest);
					}

					adView.setEnabled(true);
					adView.setVisibility(View.VISIBLE);
					adView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Analytics.firebaseEvent("banner_tap",null);
							Analytics.trackEventAppsFlyerAdTap();
						}
					});

					// Places the popup's top edge one smart-banner height above the bottom of the
					// decor view. Example: a decor height of 1920 and a banner height of 150 put
					// the popup at y=1770.
					if(mainLayout != null) {
						popUp.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0,
								getWindow().getDecorView().getHeight() -
										AdSize.SMART_BANNER.getHeightInPixels(_activity));
						popUp.update();
					}
				}
	    	});
    	}
    }
	
	/**
	 * Posts to the calling thread's looper and reposts itself while the decor view is gone, then
	 * shows the popup at the bottom. popUp and mainLayout must already exist, which only
	 * _showAdPopup arranges.
	 */
	public void showPopupProgress(final boolean isOnTop) {
		new Handler().post(new Runnable() {
			   @Override
			   public void run() {
				if(getWindow().getDecorView().getWindowVisibility() == View.GONE) {
				    //run again
					showPopupProgress(isOnTop);					
				}else {
					popUp.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
					popUp.update();
				}
			   }
			});
	}

	public static void loadFullScreenAdPopup()
	{
		_activity._loadFullScreenAdPopup();
	}
	/**
	 * Starts a load on the UI thread only when the interstitial exists and is not already loaded,
	 * so repeated calls do not reload an ad that is ready.
	 */
	public void _loadFullScreenAdPopup()
	{
		// Load the interstitial.
    	_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//request interstitial ad
                AdRequest adRequest = new AdRequest.Builder().build();

				if (interstitial != null && !interstitial.isLoaded()) {
					interstitial.loadAd(adRequest);
				}
			}
    	});
	 }

	@Override
	public void adDissmissed(PromotionalAd ad) {
		
	}

	/**
	 * Any status other than SUCCESS, including one that only needs an update, counts as
	 * unavailable.
	 */
	public boolean isGooglePlayServicesAvailable() {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int status = googleApiAvailability.isGooglePlayServicesAvailable(_activity);
		if(status != ConnectionResult.SUCCESS) {
			return false;
		}
		return true;
	}

	/**
	 * Returns 0 if the package lookup throws.
	 */
	public static int getCurrentAppVersionCode() {
		int result=0;
		try {
			PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			Log.i("Tovi", "pInfo.versionCode : "+pInfo.versionCode );
			result=pInfo.versionCode;
		} catch (Exception e) {
			;
		}
		return result;
	}


	/**
	 * Returns an empty string if the package lookup throws.
	 */
	public static String getCurrentAppVersionName() {
		String result="";
		try {
			PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			Log.i("Tovi", "pInfo.versionName : "+pInfo.versionName );
			result=pInfo.versionName;
		} catch (Exception e) {
			;
		}
		return result;
	}

	/**
	 * True when the install and last-update times are equal, meaning no update since install, or
	 * when the install time is on or after a fixed cutoff built in the local time zone. Returns
	 * false if anything throws.
	 */
	public static boolean getIfNewUser() {
		boolean result=false;
		try {
			PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			Log.i("Tovi", "pInfo.firstInstallTime : "+pInfo.firstInstallTime );
			Log.i("Tovi", "pInfo.lastUpdateTime : "+pInfo.lastUpdateTime );
			Calendar cal= Calendar.getInstance();
			//15th feb 2017, 12:00 a.m.
			cal.set(Calendar.YEAR,2017);
			// Calendar months count from zero.
			cal.set(Calendar.MONTH,1);
			cal.set(Calendar.DAY_OF_MONTH,15);
			// Clearing the time fields puts the cutoff at local midnight of that day.
			cal.set(Calendar.HOUR_OF_DAY,0);
			cal.set(Calendar.MINUTE,0);
			cal.set(Calendar.SECOND,0);
			cal.set(Calendar.MILLISECOND,0);
			Date updateLimitationDate=cal.getTime();

			cal.setTime(new Date(pInfo.firstInstallTime));
			cal.set(Calendar.HOUR_OF_DAY,0);
			cal.set(Calendar.MINUTE,0);
			cal.set(Calendar.SECOND,0);
			cal.set(Calendar.MILLISECOND,0);
			Date firstInstallTime=cal.getTime();
			cal.setTime(new Date(pInfo.lastUpdateTime));
			cal.set(Calendar.HOUR_OF_DAY,0);
			cal.set(Calendar.MINUTE,0);
			cal.set(Calendar.SECOND,0);
			cal.set(Calendar.MILLISECOND,0);
			Date lastUpdateTime=cal.getTime();
			// Compares the raw millisecond values from PackageInfo, so equal times mean the
			// install and last update happened at the same instant.
			if(pInfo.firstInstallTime == pInfo.lastUpdateTime || pInfo.firstInstallTime >= updateLimitationDate.getTime())
				result=true;

		} catch (Exception e) {
			;
		}
		return result;
	}

	/**
	 * True once the package has been updated after install, judged by the install and update times
	 * differing; false also when the lookup fails.
	 */
	public static boolean getIfFromUpdate() {
		boolean result=false;
		try {
			PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			if(pInfo.firstInstallTime != pInfo.lastUpdateTime)
				result=true;
		} catch (Exception e) {
			;
		}
		return result;
	}
	
	/**
	 * Returns the launch flag and clears it, so only the first call after a notification launch
	 * sees true.
	 */
	public static boolean getIfFromNotificationOnce() {
		boolean result=false;
		if(isFromNotification) {
			result=true;
			isFromNotification=false;
		}
		return result;
	}

	/**
	 * Each wave is parsed in its own try block, so a bad value resets only that wave to its
	 * defaults while the others still apply. Timestamps parse as long and amounts as int, and a
	 * wave's user property goes to analytics only when the first install time lies within that
	 * wave's window. If the package lookup fails, pInfo stays null: the values are still stored
	 * but no property is set.
	 */
	private void handleFirebaseRemoteConfigValues(){

		PackageInfo pInfo=null; // get user current installed new version date
		try {
			pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		try {
			// Remote values come back as strings, so a non-numeric value throws and the catch
			// below restores 0, 0, 1 and an empty string, which makes getPriceMultiplier return 1.
			begin_timestamp = Long.parseLong(mFirebaseRemoteConfig.getString("boost_price_begin_timestamp"));
			end_timestamp = Long.parseLong(mFirebaseRemoteConfig.getString("boost_price_end_timestamp"));
			price_multiplier = Double.parseDouble(mFirebaseRemoteConfig.getString("boost_price_multiplier"));
			user_property = mFirebaseRemoteConfig.getString("user_property");
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues begin_timestamp:"+ begin_timestamp);
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues end_timestamp:"+ end_timestamp);
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues price_multiplier:"+ price_multiplier);
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues user_property:"+ user_property);
			if(pInfo!=null)
			{
				// The window includes both ends: an install time equal to begin or end counts as
				// inside it.
				if(pInfo.firstInstallTime >= begin_timestamp && pInfo.firstInstallTime <=  end_timestamp)
				{
					mFirebaseAnalytics.setUserProperty("price_test_country", user_property);
				}
			}
		}catch (Exception ignored){
			begin_timestamp=0;
			end_timestamp=0;
			price_multiplier=1;
			user_property="";
		}
		/**
		 * 2nd wave section
		 */
		try {
			// put replaces each default key in the same object. If a parse fails partway through,
			// keys already written keep their new values only until initRemoteConfig2ndWave(false)
			// rewrites every key with defaults.
			remoteConfig2nd.put("coinstest_timestamp_start", Long.parseLong(mFirebaseRemoteConfig.getString("coinstest_timestamp_start")));
			remoteConfig2nd.put("coinstest_timestamp_end", Long.parseLong(mFirebaseRemoteConfig.getString("coinstest_timestamp_end")));
			remoteConfig2nd.put("coinstest_pack1_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack1_amount")));
			remoteConfig2nd.put("coinstest_pack2_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack2_amount")));
			remoteConfig2nd.put("coinstest_pack3_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack3_amount")));
			remoteConfig2nd.put("coinstest_pack4_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack4_amount")));
			remoteConfig2nd.put("coinstest_pack5_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack5_amount")));
			remoteConfig2nd.put("coinstest_pack6_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_pack6_amount")));
			remoteConfig2nd.put("coinstest_starterpack_amount", Integer.parseInt(mFirebaseRemoteConfig.getString("coinstest_starterpack_amount")));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coinstest_timestamp_start:"+ remoteConfig2nd.getLong("coinstest_timestamp_start"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coinstest_timestamp_end:"+ remoteConfig2nd.getLong("coinstest_timestamp_end"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coinstest_pack1_amount:"+ remoteConfig2nd.getInt("coinstest_pack1_amount"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coinstest_pack2_amount:"+ remoteConfig2nd.getInt("coinstest_pack2_amount"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coinstest_pack3_amount:"+ remoteConfig2nd.getInt("coinstest_pack3_amount"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coinstest_pack4_amount:"+ remoteConfig2nd.getInt("coinstest_pack4_amount"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coinstest_pack5_amount:"+ remoteConfig2nd.getInt("coinstest_pack5_amount"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coinstest_pack6_amount:"+ remoteConfig2nd.getInt("coinstest_pack6_amount"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coinstest_starterpack_amount:"+ remoteConfig2nd.getInt("coinstest_starterpack_amount"));

			user_property_cointest = mFirebaseRemoteConfig.getString("user_property_cointest");
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues user_property_cointest:"+ user_property_cointest);
			if(pInfo!=null)
			{
				long strt_tmst = remoteConfig2nd.getLong("coinstest_timestamp_start");
				long end_tmst = remoteConfig2nd.getLong("coinstest_timestamp_end");
				if(pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <=  end_tmst)
				{
					mFirebaseAnalytics.setUserProperty("user_prop_test2", user_property_cointest);
				}
			}
		}catch (Exception ignored){
			initRemoteConfig2ndWave(false);
		}

		/**
		 * 3rd wave section
		 */
		try {
			coins_show_test_timestamp_start = Long.parseLong(mFirebaseRemoteConfig.getString("coins_show_test_timestamp_start"));
			coins_show_test_timestamp_end = Long.parseLong(mFirebaseRemoteConfig.getString("coins_show_test_timestamp_end"));
			coins_show_test_multiplier = Integer.parseInt(mFirebaseRemoteConfig.getString("coins_show_test_multiplier"));

			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coins_show_test_timestamp_start:"+ coins_show_test_timestamp_start);
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coins_show_test_timestamp_end:"+ coins_show_test_timestamp_end);
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues coins_show_test_multiplier:"+ coins_show_test_multiplier);

			user_property_3rd = mFirebaseRemoteConfig.getString("user_property_3rd");
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues user_property_3rd:"+ user_property_3rd);
			if(pInfo!=null)
			{
				if(pInfo.firstInstallTime >= coins_show_test_timestamp_start && pInfo.firstInstallTime <=  coins_show_test_timestamp_end)
				{
					mFirebaseAnalytics.setUserProperty("user_property_3rd", user_property_3rd);
				}
			}
		}catch (Exception ignored){
			coins_show_test_timestamp_start=0;
			coins_show_test_timestamp_end=0;
			// On failure the multiplier falls back to its resource value, while
			// getCoinsAmountMultiplier still returns 1 because the timestamps are reset to 0.
			coins_show_test_multiplier=_activity.getResources().getInteger(R.integer.coins_show_test_multiplier);
			user_property_3rd="";
		}
		/**
		 * 4th wave section
		 */
		try {
			remoteConfig4th.put("packs_price_timestamp_start", Long.parseLong(mFirebaseRemoteConfig.getString("packs_price_timestamp_start")));
			remoteConfig4th.put("packs_price_timestamp_end", Long.parseLong(mFirebaseRemoteConfig.getString("packs_price_timestamp_end")));
			remoteConfig4th.put("packs_price_fireball", Integer.parseInt(mFirebaseRemoteConfig.getString("packs_price_fireball")));
			remoteConfig4th.put("packs_price_bomb", Integer.parseInt(mFirebaseRemoteConfig.getString("packs_price_bomb")));
			remoteConfig4th.put("packs_price_super_swap_ingame", Integer.parseInt(mFirebaseRemoteConfig.getString("packs_price_super_swap_ingame")));
			remoteConfig4th.put("packs_price_super_swap_map", Integer.parseInt(mFirebaseRemoteConfig.getString("packs_price_super_swap_map")));
			remoteConfig4th.put("packs_price_super_aim_ingame", Integer.parseInt(mFirebaseRemoteConfig.getString("packs_price_super_aim_ingame")));
			remoteConfig4th.put("packs_price_super_aim_map", Integer.parseInt(mFirebaseRemoteConfig.getString("packs_price_super_aim_map")));
			remoteConfig4th.put("packs_price_out_of_moves", Integer.parseInt(mFirebaseRemoteConfig.getString("packs_price_out_of_moves")));
			remoteConfig4th.put("packs_price_extra_shots", Integer.parseInt(mFirebaseRemoteConfig.getString("packs_price_extra_shots")));

			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues packs_price_timestamp_start:"+ remoteConfig4th.getLong("packs_price_timestamp_start"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues packs_price_timestamp_end:"+ remoteConfig4th.getLong("packs_price_timestamp_end"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues packs_price_fireball:"+ remoteConfig4th.getInt("packs_price_fireball"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues packs_price_bomb:"+ remoteConfig4th.getInt("packs_price_bomb"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues packs_price_super_swap_ingame:"+ remoteConfig4th.getInt("packs_price_super_swap_ingame"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues packs_price_super_swap_map:"+ remoteConfig4th.getInt("packs_price_super_swap_map"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues packs_price_super_aim_ingame:"+ remoteConfig4th.getInt("packs_price_super_aim_ingame"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues packs_price_super_aim_map:"+ remoteConfig4th.getInt("packs_price_super_aim_map"));

			user_property_pack_price = mFirebaseRemoteConfig.getString("user_property_pack_price");
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues user_property_pack_price:"+ user_property_pack_price);
			if(pInfo!=null)
			{
				long strt_tmst = remoteConfig4th.getLong("packs_price_timestamp_start");
				long end_tmst = remoteConfig4th.getLong("packs_price_timestamp_end");
				if(pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <=  end_tmst)
				{
					mFirebaseAnalytics.setUserProperty("user_property_pack_price", user_property_pack_price);
				}
			}
		}catch (Exception ignored){
			// Rewrites the existing object rather than replacing it, so the 4th-wave getter keeps
			// reading the same JSONObject.
			initRemoteConfig4thWave(false);
		}

		/**
		 * 5th wave section
		 */
		try {
			remoteConfig5ive.put("ads_exp_timestamp_start", Long.parseLong(mFirebaseRemoteConfig.getString("ads_exp_timestamp_start")));
			remoteConfig5ive.put("ads_exp_timestamp_end", Long.parseLong(mFirebaseRemoteConfig.getString("ads_exp_timestamp_end")));
			// Boolean.parseBoolean never throws: anything other than true, ignoring case, gives
			// false, so these three keys cannot trigger the reset below.
			remoteConfig5ive.put("ads_exp_banner_show", Boolean.parseBoolean(mFirebaseRemoteConfig.getString("ads_exp_banner_show")));
			remoteConfig5ive.put("ads_exp_interstital_show", Boolean.parseBoolean(mFirebaseRemoteConfig.getString("ads_exp_interstital_show")));
			remoteConfig5ive.put("ads_exp_cp_show", Boolean.parseBoolean(mFirebaseRemoteConfig.getString("ads_exp_cp_show")));
			remoteConfig5ive.put("ads_exp_interstital_frequency", Integer.parseInt(mFirebaseRemoteConfig.getString("ads_exp_interstital_frequency")));
			remoteConfig5ive.put("ads_exp_cp_level_start", Integer.parseInt(mFirebaseRemoteConfig.getString("ads_exp_cp_level_start")));
			remoteConfig5ive.put("ads_exp_ads_level_start", Integer.parseInt(mFirebaseRemoteConfig.getString("ads_exp_ads_level_start")));

			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ads_exp_timestamp_start:"+ remoteConfig5ive.getLong("ads_exp_timestamp_start"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ads_exp_timestamp_end:"+ remoteConfig5ive.getLong("ads_exp_timestamp_end"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ads_exp_banner_show:"+ remoteConfig5ive.getBoolean("ads_exp_banner_show"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ads_exp_interstital_show:"+ remoteConfig5ive.getBoolean("ads_exp_interstital_show"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ads_exp_cp_show:"+ remoteConfig5ive.getBoolean("ads_exp_cp_show"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ads_exp_interstital_frequency:"+ remoteConfig5ive.getInt("ads_exp_interstital_frequency"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ads_exp_cp_level_start:"+ remoteConfig5ive.getInt("ads_exp_cp_level_start"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ads_exp_ads_level_start:"+ remoteConfig5ive.getInt("ads_exp_ads_level_start"));

			ads_experiment = mFirebaseRemoteConfig.getString("ads_experiment");
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ads_experiment:"+ ads_experiment);
			if(pInfo!=null)
			{
				long strt_tmst = remoteConfig5ive.getLong("ads_exp_timestamp_start");
				long end_tmst = remoteConfig5ive.getLong("ads_exp_timestamp_end");
				if(pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <=  end_tmst)
				{
					mFirebaseAnalytics.setUserProperty("ads_experiment", ads_experiment);
				}
			}
		}catch (Exception ignored){
			initRemoteConfig5iveWave(false);
		}

		/**
		 * 6th wave section
		 */
		try {
			ingame_to_5_timestamp_start = Long.parseLong(mFirebaseRemoteConfig.getString("ingame_to_5_timestamp_start"));
			ingame_to_5_timestamp_end = Long.parseLong(mFirebaseRemoteConfig.getString("ingame_to_5_timestamp_end"));
			ingame_to_5_active = Boolean.parseBoolean(mFirebaseRemoteConfig.getString("ingame_to_5_active"));
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ingame_to_5_timestamp_start:"+ ingame_to_5_timestamp_start);
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ingame_to_5_timestamp_end:"+ ingame_to_5_timestamp_end);
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ingame_to_5_active:"+ ingame_to_5_active);

			ingame_to_5_experiment = mFirebaseRemoteConfig.getString("ingame_to_5_experiment");
			Log.i("Tovi", "Tovi handleFirebaseRemoteConfigValues ingame_to_5_experiment:"+ ingame_to_5_experiment);
			if(pInfo!=null)
			{
				if(pInfo.firstInstallTime >= ingame_to_5_timestamp_start && pInfo.firstInstallTime <=  ingame_to_5_timestamp_end)
				{
					mFirebaseAnalytics.setUserProperty("ingame_to_5_experiment", ingame_to_5_experiment);
				}
			}
		}catch (Exception ignored){
			ingame_to_5_timestamp_start=0;
			ingame_to_5_timestamp_end=0;
			// Restores the flag from resources, but with both timestamps at 0, getIsIngameTo5
			// returns false anyway.
			ingame_to_5_active=_activity.getResources().getBoolean(R.bool.ingame_to_5_active);
			ingame_to_5_experiment="";
		}

		/**
		 * 7th wave section
		 */
		try {
			// Unlike the other waves, this one writes nothing to the log; the same inclusive
			// window check decides whether the property is sent.
			remoteConfig7th.put("first_levels_ab_timestamp_start", Long.parseLong(mFirebaseRemoteConfig.getString("first_levels_ab_timestamp_start")));
			remoteConfig7th.put("first_levels_ab_timestamp_end", Long.parseLong(mFirebaseRemoteConfig.getString("first_levels_ab_timestamp_end")));
			remoteConfig7th.put("first_levels_ab_max_levels_to_test", Integer.parseInt(mFirebaseRemoteConfig.getString("first_levels_ab_max_levels_to_test")));
			remoteConfig7th.put("first_levels_ab_option", Integer.parseInt(mFirebaseRemoteConfig.getString("first_levels_ab_option")));

			user_property_levels_ab = mFirebaseRemoteConfig.getString("user_property_levels_ab");
			if(pInfo!=null)
			{
				long strt_tmst = remoteConfig7th.getLong("first_levels_ab_timestamp_start");
				long end_tmst = remoteConfig7th.getLong("first_levels_ab_timestamp_end");
				if(pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <=  end_tmst)
				{
					mFirebaseAnalytics.setUserProperty("user_property_levels_ab", user_property_levels_ab);
				}
			}
		}catch (Exception ignored){
			initRemoteConfig7thWave(false);
		}
	}
	/**
	 * Returns the remote multiplier only when both window ends are non-zero and the install time
	 * lies within them; otherwise it returns 1. The window must be in milliseconds since the epoch
	 * to match firstInstallTime. Example: a window of 1000 to 2000 with an install time of 1500
	 * returns price_multiplier, and an install time of 2500 returns 1.
	 */
	public static double getPriceMultiplier(){
		if(begin_timestamp!=0 && end_timestamp!=0) {
			PackageInfo pInfo;
			try {
				pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				return 1;
			}

			if(pInfo.firstInstallTime >= begin_timestamp && pInfo.firstInstallTime <=  end_timestamp)
				return price_multiplier;
		}
		return 1;
	}

	/**
	 * Sets the app-wide mobile ads volume to 0 when muted and 1 otherwise.
	 */
	public static void setMobileAdsMute(boolean is_muted) {
		Log.i("Tovi", "Tovi value of is_muted :"+ is_muted);
		if (is_muted)
			MobileAds.setAppVolume(0.0f);
		else
			MobileAds.setAppVolume(1.0f);
	}

	/**
	 * Reads the ANDROID_ID secure setting through the application context and logs it before
	 * returning it.
	 */
	public static String getDeviceId_2() {
		String device_id = Settings.Secure.getString(_activity.getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.i("Tovi", "Tovi value of DeviceId :"+ device_id);
		return device_id;
	}

	/**
	 * 2nd wave section
	 */
	private static void initRemoteConfig2ndWave(boolean is_first_time) {
		// Only the first call creates the object; later calls overwrite every key in place, so
		// code holding the same object sees the defaults. The wave's user property string is
		// cleared as well, and resources are read through _activity, so it must be set first.
		if(is_first_time)
			remoteConfig2nd = new JSONObject();
		user_property_cointest = "";
		try {
			remoteConfig2nd.put("coinstest_timestamp_start", (long) 0);
			remoteConfig2nd.put("coinstest_timestamp_end", (long) 0);
			remoteConfig2nd.put("coinstest_pack1_amount", _activity.getResources().getInteger(R.integer.coinstest_pack1_amount));
			remoteConfig2nd.put("coinstest_pack2_amount", _activity.getResources().getInteger(R.integer.coinstest_pack2_amount));
			remoteConfig2nd.put("coinstest_pack3_amount", _activity.getResources().getInteger(R.integer.coinstest_pack3_amount));
			remoteConfig2nd.put("coinstest_pack4_amount", _activity.getResources().getInteger(R.integer.coinstest_pack4_amount));
			remoteConfig2nd.put("coinstest_pack5_amount", _activity.getResources().getInteger(R.integer.coinstest_pack5_amount));
			remoteConfig2nd.put("coinstest_pack6_amount", _activity.getResources().getInteger(R.integer.coinstest_pack6_amount));
			remoteConfig2nd.put("coinstest_starterpack_amount", _activity.getResources().getInteger(R.integer.coinstest_starterpack_amount));
		} catch (JSONException ignored) {}
	}

	/**
	 * 4th wave section
	 */
	private static void initRemoteConfig4thWave(boolean is_first_time) {
		// Same pattern as the 2nd wave: create once, then rewrite every key with resource defaults
		// and clear the pack-price property.
		if(is_first_time)
			remoteConfig4th = new JSONObject();
		user_property_pack_price = "";
		try {
			remoteConfig4th.put("packs_price_timestamp_start",(long) 0);
			remoteConfig4th.put("packs_price_timestamp_end", (long) 0);
			remoteConfig4th.put("packs_price_fireball", _activity.getResources().getInteger(R.integer.packs_price_fireball));
			remoteConfig4th.put("packs_price_bomb", _activity.getResources().getInteger(R.integer.packs_price_bomb));
			remoteConfig4th.put("packs_price_super_swap_ingame", _activity.getResources().getInteger(R.integer.packs_price_super_swap_ingame));
			remoteConfig4th.put("packs_price_super_swap_map", _activity.getResources().getInteger(R.integer.packs_price_super_swap_map));
			remoteConfig4th.put("packs_price_super_aim_ingame", _activity.getResources().getInteger(R.integer.packs_price_super_aim_ingame));
			remoteConfig4th.put("packs_price_super_aim_map", _activity.getResources().getInteger(R.integer.packs_price_super_aim_map));
			remoteConfig4th.put("packs_price_out_of_moves", _activity.getResources().getInteger(R.integer.packs_price_out_of_moves));
			remoteConfig4th.put("packs_price_extra_shots", _activity.getResources().getInteger(R.integer.packs_price_extra_shots));
		} catch (JSONException ignored) {}
	}

	/**
	 * 5th wave section
	 */
	private static void initRemoteConfig5iveWave(boolean is_first_time) {
		// Same pattern again, with boolean resources for the three show flags and integer
		// resources for frequency and start levels.
		if(is_first_time)
			remoteConfig5ive = new JSONObject();
		ads_experiment="";
		try {
			remoteConfig5ive.put("ads_exp_timestamp_start",(long) 0);
			remoteConfig5ive.put("ads_exp_timestamp_end", (long) 0);
			remoteConfig5ive.put("ads_exp_banner_show", _activity.getResources().getBoolean(R.bool.ads_exp_banner_show));
			remoteConfig5ive.put("ads_exp_interstital_show", _activity.getResources().getBoolean(R.bool.ads_exp_interstital_show));
			remoteConfig5ive.put("ads_exp_cp_show", _activity.getResources().getBoolean(R.bool.ads_exp_cp_show));
			remoteConfig5ive.put("ads_exp_interstital_frequency", _activity.getResources().getInteger(R.integer.ads_exp_interstital_frequency));
			remoteConfig5ive.put("ads_exp_cp_level_start", _activity.getResources().getInteger(R.integer.ads_exp_cp_level_start));
			remoteConfig5ive.put("ads_exp_ads_level_start", _activity.getResources().getInteger(R.integer.ads_exp_ads_level_start));
		} catch (JSONException ignored) {}
	}

	/**
	 * 7th wave section
	 */
	private static void initRemoteConfig7thWave(boolean is_first_time) {
		// Same pattern; both timestamps return to 0, so getRemoteConfig7thWave returns null after
		// a reset.
		if(is_first_time)
			remoteConfig7th = new JSONObject();
		user_property_levels_ab = "";
		try {
			remoteConfig7th.put("first_levels_ab_timestamp_start",(long) 0);
			remoteConfig7th.put("first_levels_ab_timestamp_end", (long) 0);
			remoteConfig7th.put("first_levels_ab_max_levels_to_test", _activity.getResources().getInteger(R.integer.first_levels_ab_max_levels_to_test));
			remoteConfig7th.put("first_levels_ab_option", _activity.getResources().getInteger(R.integer.first_levels_ab_option));
		} catch (JSONException ignored) {}
	}

	/**
	 * 2nd wave section
	 */
	public static String getRemoteConfig2ndWave() {
		// Returns the wave as a JSON string only when both timestamps are non-zero and the install
		// time lies inside the window; in every other case, including any exception, it returns
		// null, which callers must handle.
		String config_json=null;
		try {
			long strt_tmst = remoteConfig2nd.getLong("coinstest_timestamp_start");
			long end_tmst = remoteConfig2nd.getLong("coinstest_timestamp_end");
			if ((strt_tmst != 0) && (end_tmst != 0)) {
				PackageInfo pInfo;
				try {
					pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					return config_json;
				}

				if (pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <= end_tmst) {
					Log.i("Tovi", "Tovi value of remoteConfig2nd.toString() :" + remoteConfig2nd.toString());
					config_json = remoteConfig2nd.toString();
				}
			}
		}catch (Exception e){
		}
		return config_json;
	}

	/**
	 * 4th wave section
	 */
	public static String getRemoteConfig4thWave() {
		// Same rule as the 2nd-wave getter, applied to the pack-price timestamps.
		String config_json=null;
		try {
			long strt_tmst = remoteConfig4th.getLong("packs_price_timestamp_start");
			long end_tmst = remoteConfig4th.getLong("packs_price_timestamp_end");
			if ((strt_tmst != 0) && (end_tmst != 0)) {
				PackageInfo pInfo;
				try {
					pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					return config_json;
				}

				if (pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <= end_tmst) {
					Log.i("Tovi", "Tovi value of remoteConfig4th.toString() :" + remoteConfig4th.toString());
					config_json = remoteConfig4th.toString();
				}
			}
		}catch (Exception e){
		}
		return config_json;
	}

	/**
	 * 5th wave section
	 */
	public static String getRemoteConfig5iveWave() {
		// Same rule as the 2nd-wave getter, applied to the ads experiment timestamps.
		String config_json=null;
		try {
			long strt_tmst = remoteConfig5ive.getLong("ads_exp_timestamp_start");
			long end_tmst = remoteConfig5ive.getLong("ads_exp_timestamp_end");
			if ((strt_tmst != 0) && (end_tmst != 0)) {
				PackageInfo pInfo;
				try {
					pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					return config_json;
				}

				if (pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <= end_tmst) {
					Log.i("Tovi", "Tovi value of remoteConfig5ive.toString() :" + remoteConfig5ive.toString());
					config_json = remoteConfig5ive.toString();
				}
			}
		}catch (Exception e){
		}
		return config_json;
	}

	/**
	 * 3rd wave section
	 */
	public static int getCoinsAmountMultiplier() {
		// Same window rule as getPriceMultiplier, with 1 as the fallback.
		if(coins_show_test_timestamp_start!=0 && coins_show_test_timestamp_end!=0) {
			PackageInfo pInfo;
			try {
				pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				return 1;
			}

			if(pInfo.firstInstallTime >= coins_show_test_timestamp_start && pInfo.firstInstallTime <=  coins_show_test_timestamp_end)
				return coins_show_test_multiplier;
		}
		return 1;
	}

	/**
	 * 6th wave section
	 */
	public static boolean getIsIngameTo5() {
		// Outside the window, or with either bound at 0, returns false whatever ingame_to_5_active
		// holds.
		if(ingame_to_5_timestamp_start!=0 && ingame_to_5_timestamp_end!=0) {
			PackageInfo pInfo;
			try {
				pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}

			if(pInfo.firstInstallTime >= ingame_to_5_timestamp_start && pInfo.firstInstallTime <=  ingame_to_5_timestamp_end)
				return ingame_to_5_active;
		}
		return false;
	}

	/**
	 * 7th wave section
	 */
	public static String getRemoteConfig7thWave() {
		// Same rule as the other wave getters; null means the 7th-wave window does not apply to
		// this install.
		String config_json=null;
		try {
			long strt_tmst = remoteConfig7th.getLong("first_levels_ab_timestamp_start");
			long end_tmst = remoteConfig7th.getLong("first_levels_ab_timestamp_end");
			if ((strt_tmst != 0) && (end_tmst != 0)) {
				PackageInfo pInfo;
				try {
					pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					return config_json;
				}

				if (pInfo.firstInstallTime >= strt_tmst && pInfo.firstInstallTime <= end_tmst) {
					config_json = remoteConfig7th.toString();
				}
			}
		}catch (Exception e){
		}
		return config_json;
	}
}
