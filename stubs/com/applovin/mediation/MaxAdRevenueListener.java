// Stand-in for AppLovin MAX's MaxAdRevenueListener, an ad service that is not rebuilt here.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
