// Stands in for Google Play Billing Library 3's BillingFlowParams; the billing service is not rebuilt here.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails skuDetails;
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;

    private BillingFlowParams(SkuDetails skuDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.skuDetails = skuDetails;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String obfuscatedAccountId;
        private String obfuscatedProfileId;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            return new BillingFlowParams(skuDetails, obfuscatedAccountId, obfuscatedProfileId);
        }
    }
}
