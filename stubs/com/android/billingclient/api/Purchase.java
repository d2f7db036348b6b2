// Stands in for Google Play Billing Library 3's Purchase; the billing service is not rebuilt here.
package com.android.billingclient.api;

import java.util.List;

/**
 * Built here from its fields by a package-private constructor, unlike the library's Purchase,
 * which is made from the purchase's original JSON and signature.
 */
public class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String sku, String purchaseToken, int purchaseState, AccountIdentifiers accountIdentifiers) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.accountIdentifiers = accountIdentifiers;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
