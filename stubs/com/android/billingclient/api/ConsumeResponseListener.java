// Stands in for Google Play Billing Library 3's ConsumeResponseListener; the billing service is not rebuilt here.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
