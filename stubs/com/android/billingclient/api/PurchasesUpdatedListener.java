// Stands in for Google Play Billing Library 3's PurchasesUpdatedListener; the billing service is not rebuilt here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
