/*
 * Reads the product ids from the items string array at construction and makes the shared
 * IabHelper. GetAllPrices then asks the activity's bound billing service for those ids' details on
 * a background thread, filling skuPrices and USDPrices as the answers come in. The maps can be
 * read while that thread writes them, which is why they are concurrent. They stay empty or partly
 * filled until the thread ends or fails.
 */
package gallatia.android;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's products and their prices, asked of the billing service that GallaTiaActivity binds.
 */
public class InAppPurchases
{
    /**
     * Static, so each new InAppPurchases replaces the helper that the activity sees.
     */
    public static IabHelper mHelper;

    // The app's Play public key is not part of this source; this placeholder stands in for it.
    public String base64EncodedPublicKey = "PLAY_PUBLIC_KEY_PLACEHOLDER";

    /**
     * The store's product ids, indexed by the coin_id that the game passes.
     */
    public List<String> items;
    /**
     * Product id to the store's price text, and to the price in US dollars for products priced in USD.
     */
    public Map<String, String> skuPrices = new ConcurrentHashMap<String, String>();
    public Map<String, Double> USDPrices = new ConcurrentHashMap<String, Double>();

    /**
     * Needs GallaTiaActivity._activity to be set first, because the resources are read from it.
     */
    public InAppPurchases()
    {
        // Arrays.asList gives a fixed-size list backed by the array, so items can be read by index
        // but can't grow.
        items = Arrays.asList(GallaTiaActivity._activity.getResources().getStringArray(R.array.items));
        mHelper = new IabHelper();
    }

    /**
     * Billing calls block, so the details are asked for on a thread of their own.
     */
    public void GetAllPrices()
    {
        final String packageName = GallaTiaActivity._activity.getPackageName();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Bundle query = new Bundle();
                // The query gets its own ArrayList copy, because putStringArrayList takes that
                // type.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(items));
                try
                {
                    // Asks with API version 3 for the inapp type; this is a blocking call, and
                    // mService must already be bound when the thread runs.
                    Bundle details = GallaTiaActivity.mService.getSkuDetails(3, packageName, "inapp", query);
                    // Any code other than 0 is a failed request, and both maps are left as they
                    // were.
                    if (details.getInt("RESPONSE_CODE") != 0)
                    {
                        Log.w("InAppPurchases", "getSkuDetails answered " + details.getInt("RESPONSE_CODE"));
                        return;
                    }
                    for (String detail : details.getStringArrayList("DETAILS_LIST"))
                    {
                        JSONObject product = new JSONObject(detail);
                        String id = product.getString("productId");
                        skuPrices.put(id, product.getString("price"));
                        if ("USD".equals(product.getString("price_currency_code")))
                        {
                            // price_amount_micros counts millionths of the currency unit, so
                            // 1990000 becomes 1.99.
                            USDPrices.put(id, product.getLong("price_amount_micros") / 1000000.0);
                        }
                    }
                } catch (RemoteException | JSONException e)
                {
                    // A remote or parse error ends the loop, so products after a bad entry get no
                    // price.
                    Log.e("InAppPurchases", "GetAllPrices failed", e);
                }
            }
        }).start();
    }
}
