// Stands in for Google Play Billing Library 3's BillingClient; the billing service is not rebuilt here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";

    // The store is one per device: owned (unconsumed) purchases are shared by all clients.
    private static final List<Purchase> OWNED = new ArrayList<>();

    // Whether purchase flows end paid. Only a test's own call to setStorePays(true) turns it on.
    private static volatile boolean storePays = false;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The only switch for payment: with true, later purchase flows end paid; with false (the
     * default), every flow ends with USER_CANCELED.
     */
    public static void setStorePays(boolean pays) {
        storePays = pays;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects at once and calls back on the caller's thread before returning; the real client
     * binds to the Play Store service and reports setup later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /**
     * Answers OK with details for every SKU asked for; the real library asks Google Play.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(SkuDetails.of(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    /**
     * Ignores the activity and shows no screen, and the listener is called before this returns; in
     * the real library the result arrives later through the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        if (!storePays) {
            Log.i(TAG, "purchase flow for " + sku + " ended unpaid");
            BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled");
            listener.onPurchasesUpdated(canceled, null);
            return canceled;
        }
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED,
                new AccountIdentifiers(params.getObfuscatedAccountId(), params.getObfuscatedProfileId()));
        synchronized (OWNED) {
            OWNED.add(purchase);
        }
        Log.i(TAG, "purchase flow for " + sku + " paid, token " + purchase.getPurchaseToken());
        BillingResult ok = new BillingResult(BillingResponseCode.OK, "");
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(ok, purchases);
        return ok;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (OWNED) {
                list.addAll(OWNED);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        boolean removed;
        synchronized (OWNED) {
            removed = OWNED.removeIf(p -> p.getPurchaseToken().equals(token));
        }
        if (removed) {
            Log.i(TAG, "consumed purchase " + token);
            responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), token);
        } else {
            Log.i(TAG, "consume failed, no owned purchase " + token);
            responseListener.onConsumeResponse(
                    new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"), token);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; the real build() throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
