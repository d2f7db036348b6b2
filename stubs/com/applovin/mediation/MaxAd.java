// Stand-in for AppLovin MAX's MaxAd, an ad service that is not rebuilt here.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
    }

    /**
     * Fixed at 0.004 in this stub, while AppLovin MAX reports the revenue estimated for the
     * impression that was served.
     */
    public double getRevenue() {
        return 0.004;
    }

    /**
     * Always "AppLovin" here, while MAX names the mediated network that actually served the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return placement;
    }
}
