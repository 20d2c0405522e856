// Stand-in for the Play Store's billing service (Play billing is not rebuilt here). It answers by
// the billing API's bundle protocol from the products its caller added. It holds no purchases:
// everything is unpaid.
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInBillingService extends IInAppBillingService.Stub {
	public static final int RESULT_OK = 0;
	public static final int RESULT_DEVELOPER_ERROR = 5;

	private final Map<String, JSONObject> products = new LinkedHashMap<>();

	/** Adds a product of type "inapp" to the store. */
	public void addProduct(String productId, String price, long priceAmountMicros, String currencyCode) {
		try {
			products.put(productId, new JSONObject().put("productId", productId).put("type", "inapp")
					.put("price", price).put("price_amount_micros", priceAmountMicros)
					.put("price_currency_code", currencyCode));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle answer = new Bundle();
		ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (ids == null || apiVersion < 3) {
			answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
			return answer;
		}
		// Each entry holds only id, type and price fields; real SKU details also carry title and
		// description.
		ArrayList<String> details = new ArrayList<>();
		for (String id : ids) {
			JSONObject product = products.get(id);
			if (product != null && product.optString("type").equals(type))
				details.add(product.toString());
		}
		Log.i("BillingService", "getSkuDetails " + ids + ": " + details.size() + " found");
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}
}
