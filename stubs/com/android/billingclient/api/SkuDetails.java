// Stands in for Google Play Billing Library 3's SkuDetails; the billing service is not rebuilt here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.sku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    static SkuDetails of(String sku) {
        try {
            return new SkuDetails(new JSONObject().put("productId", sku).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() {
        return sku;
    }
}
