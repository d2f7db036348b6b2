/*
 * Callback base for GoogleBillingHelper with no-op defaults, so a subclass overrides only the
 * events it needs. The boolean purchase callbacks return true by default and onRecheck returns
 * false.
 */
package com.belridor.platformsdk.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public abstract class GoogleBillingListener {

    public boolean onPurchaseCanceled(String message){return true;};
    public boolean onPurchaseSuccess(Purchase purchase){return true;};
    public boolean onPurchaseFail(String message){return true;};
    /**
     * Receives the same list the helper has just cached.
     */
    public void onQuerySuccess(List<SkuDetails> skuDetailsList){};
    public void onQueryFail(int responseCode, String message){};
    public void onQueryError(String message){};
    public void onError(String message){};
    public void onFail(String message){};
    public void onSetupSuccess(){};
    public void onSetupFail(String message){};
    /**
     * Fired only when connection finds no client, unlike onSetupFail, which reports a failed or
     * dropped connection.
     */
    public void onSetupError(String message){};
    public void onBillingServiceDisconnected(){};
    public void onConsumeSuccess( Purchase purchase){};
    public void onConsumeFail(String message){};
    public boolean onRecheck(String productId, Purchase purchase) {return false;};
}
