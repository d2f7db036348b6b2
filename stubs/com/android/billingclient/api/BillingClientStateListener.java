// Stands in for Google Play Billing Library 3's BillingClientStateListener; the billing service is not rebuilt here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
