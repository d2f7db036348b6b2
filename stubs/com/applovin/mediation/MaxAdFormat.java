// Stand-in for AppLovin MAX's MaxAdFormat, an ad service that is not rebuilt here.
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** Height in dp: 90 where the screen is at least 728 dp wide, otherwise 50. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        return new AppLovinSdkUtils.Size(widthDp >= 728 ? 90 : 50);
    }
}
