/*
 * Reports game activity to three analytics back ends from static entry points: Google Analytics
 * hits through the application's APP_TRACKER, AppsFlyer events and purchase validation, and
 * Firebase events built from a JSON string. Most methods post their work to the UI thread with
 * runOnUiThread and return at once, so the hit is sent later. The two ecommerce methods send on
 * the caller's thread and tag both the transaction and its items with the package name as
 * transaction id, so item hits join that transaction. The tracker is fetched again on each call,
 * not cached here.
 */
package gallatia.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here reads the static GallaTiaActivity._activity, so none may run before that
 * field is set.
 */
public class Analytics
{
    /**
     * Setting "&uid" on the tracker itself, not on a single hit, attaches the id to every later
     * hit sent through APP_TRACKER until it is set again.
     */
    public static void setUser(final String uid)
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Tracker t = ((CarnivalApplication) GallaTiaActivity._activity.getApplication()).getTracker(
                        CarnivalApplication.TrackerName.APP_TRACKER);
                // Set the user ID using signed-in user_id.
                t.set("&uid", uid);
            }
        });

    }

    /**
     * The screen name also stays on the tracker, so later event hits carry it as well as the
     * AppView hit sent here.
     */
    public static void trackScreen(final String screen_name)
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Tracker t = ((CarnivalApplication) GallaTiaActivity._activity.getApplication()).getTracker(
                        CarnivalApplication.TrackerName.APP_TRACKER);
                t.setScreenName(screen_name);
                t.send(new HitBuilders.AppViewBuilder().build());
            }
        });

    }

    public static void trackEvent(final String category, final String action, final String label)
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Tracker t = ((CarnivalApplication) GallaTiaActivity._activity.getApplication()).getTracker(
                        CarnivalApplication.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
            }
        });

    }

    /**
     * Same event as the three-argument overload plus an integer value, for example ("level",
     * "complete", "3", 120).
     */
    public static void trackEvent(final String category, final String action, final String label, final int value)
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Tracker t = ((CarnivalApplication) GallaTiaActivity._activity.getApplication()).getTracker(
                        CarnivalApplication.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label)
                        .setValue(value).build());
            }
        });

    }

    /**
     * Looks up the SKU for coin_id in inapp.items, then its USD price in inapp.USDPrices, and
     * sends both as an AppsFlyer purchase to be validated with the app's public key.
     */
    public static void trackEventAppsFlyerCoins(final int coin_id)
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                HashMap<String, String> eventValue = new HashMap<String, String>();
                Log.i("benzi", "benzi GallaTiaActivity._activity.inapp.items.get(coin_id):" + GallaTiaActivity._activity.inapp.items.get(coin_id));
                Log.i("benzi", "benzi GallaTiaActivity._activity.inapp.skuPrices.get(GallaTiaActivity._activity.inapp.items.get(coin_id)):" + GallaTiaActivity._activity.inapp.skuPrices.get(GallaTiaActivity._activity.inapp.items.get(coin_id)));
                // Revenue stays 0.0 when no USD prices are loaded, so the event is sent as "0.0"
                // instead of being dropped.
                double USDPrice = 0.0;
                if(GallaTiaActivity._activity.inapp.USDPrices.size() >0)
                {
                    USDPrice = GallaTiaActivity._activity.inapp.USDPrices.get(GallaTiaActivity._activity.inapp.items.get(coin_id));
                }
                eventValue.put("af_revenue", String.valueOf(USDPrice));
                eventValue.put("af_content_type", "coins_purchased");
                eventValue.put("af_content_id", GallaTiaActivity._activity.inapp.items.get(coin_id));
                AppsFlyerLib.getInstance().setCurrencyCode("USD");
                eventValue.put("af_currency", "USD");
                // The listener is registered again on every call, before validation starts, so it
                // is in place when the result comes back; it only logs the outcome.
                AppsFlyerLib.getInstance().registerValidatorListener(GallaTiaActivity._activity, new AppsFlyerInAppPurchaseValidatorListener() {
                    @Override
                    public void onValidateInApp() {
                        Log.d("BENZI", "Purchase validated successfully");
                    }
                    @Override
                    public void onValidateInAppFailure(String error) {
                        Log.d("BENZI", "onValidateInAppFailure called: " + error);
                    }
                });
                // Arguments in order: context, public key, signature, purchase data, price as a
                // string and currency; price 1.99 becomes "1.99".
                AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(GallaTiaActivity._activity.getApplicationContext(),
                        GallaTiaActivity._activity.inapp.base64EncodedPublicKey,
                        "signature",
                        "Coins",
                        Double.toString(USDPrice),
                        "USD",
                        eventValue);
            }
        });

    }

    /**
     * Sends af_level_achieved with the level and score as integers, for example level 5 and score
     * 1200.
     */
    public static void trackEventAppsFlyerLevel(final int level,final int score)
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Context eventContext = GallaTiaActivity._activity.getApplicationContext();
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", level);
                eventValue.put("af_score", score);
                AppsFlyerLib.getInstance().trackEvent(eventContext, "af_level_achieved", eventValue);
            }
        });

    }

    /**
     * The count is always 1, so each call records one purchase.
     */
    public static void trackEventAppsFlyerInapp()
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Context eventContext = GallaTiaActivity._activity.getApplicationContext();
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_inapp_count", 1);
                AppsFlyerLib.getInstance().trackEvent(eventContext, "af_total_purchase", eventValue);
            }
        });
    }
    /**
     * Each call records one ad tap.
     */
    public static void trackEventAppsFlyerAdTap()
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Context eventContext = GallaTiaActivity._activity.getApplicationContext();
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_tap_count", 1);
                AppsFlyerLib.getInstance().trackEvent(eventContext, "af_ad_tap", eventValue);
            }
        });
    }

    /**
     * Tax and shipping are fixed at 0, so the reported revenue is the whole amount; there is no
     * runOnUiThread here, so the hit goes out on the calling thread.
     */
    public static void ecommerceTrans(String Name, double Revenue, String CurrencyCode)
    {
        Tracker t = ((CarnivalApplication) GallaTiaActivity._activity.getApplication()).getTracker(
                CarnivalApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.TransactionBuilder()
                .setTransactionId(GallaTiaActivity._activity.getPackageName())
                .setAffiliation(Name)
                .setRevenue(Revenue)
                .setTax(0)
                .setShipping(0)
                .setCurrencyCode(CurrencyCode)
                .build());
    }
    /**
     * Uses the same package-name transaction id as ecommerceTrans, which ties each item hit to
     * that transaction.
     */
    public static void ecommerceItem(String Name, String Sku, String Category, double Price, long Quantity, String CurrencyCode)
    {
        Tracker t = ((CarnivalApplication) GallaTiaActivity._activity.getApplication()).getTracker(
                CarnivalApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.ItemBuilder()
                .setTransactionId(GallaTiaActivity._activity.getPackageName())
                .setName(Name)
                .setSku(Sku)
                .setCategory(Category)
                .setPrice(Price)
                .setQuantity(Quantity)
                .setCurrencyCode(CurrencyCode)
                .build());
    }
    
    /**
     * Parms must be a JSON object such as {"level":3,"mode":"easy"}, which becomes a Bundle with
     * int level=3 and string mode="easy"; the event is logged even when Parms is null or cannot be
     * parsed, with whatever the Bundle holds at that point.
     */
    public static void firebaseEvent(final String EventName, final String Parms)
    {
        GallaTiaActivity._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
        Log.d("Benzi", "Benzi firebaseEvent: " + EventName + " " + Parms);
                Bundle bundle = new Bundle();

                JSONObject json = null;
                if (Parms != null)
                {
                    try
                    {
                        json = new JSONObject(Parms);

                            JSONArray names = json.names();

                            // Only top-level keys are copied; a value whose type matches none of
                            // the branches below, such as a nested object, an array or JSON null,
                            // is left out of the Bundle. For "{}" the loop does not run, so
                            // names() is never read.
                            for (int i = 0; i < json.length(); i++)
                            {
                                Object obj = json.get(names.getString(i));
                                if (obj instanceof Boolean)
                                    bundle.putBoolean(names.getString(i), (Boolean) obj);
                                else if (obj instanceof Integer)
                                    bundle.putInt(names.getString(i), (Integer) obj);
                                else if (obj instanceof String)
                                    bundle.putString(names.getString(i), obj.toString());
                                else if (obj instanceof Character)
                                    bundle.putChar(names.getString(i), (Character) obj);
                                else if (obj instanceof Double)
                                    bundle.putDouble(names.getString(i), (Double) obj);
                                else if (obj instanceof Float)
                                    bundle.putFloat(names.getString(i), (Float) obj);
                            }

                    } catch (JSONException e)
                    {
                        // Keys copied before the parse or read failed stay in the Bundle, and the
                        // event is still logged below.
                        e.printStackTrace();
                    }
                }
                GallaTiaActivity._activity.mFirebaseAnalytics.logEvent(EventName, bundle);
            }
        });
    }
}
