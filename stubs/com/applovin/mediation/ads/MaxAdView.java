// Stand-in for AppLovin MAX's MaxAdView, an ad service that is not rebuilt here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private static final String TAG = "AppLovinSdk";
    private static final long REFRESH_MS = 30000;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
            mainHandler.postDelayed(this, REFRESH_MS);
        }
    };

    public MaxAdView(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.BANNER, activity);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * The plain ad has no extras to apply; the banner's adaptive size comes from MaxAdFormat.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * This stub never fails and never fetches: on the main thread it makes a new ad and calls
     * onAdLoaded, then onAdDisplayed and a revenue report if the view is visible. MAX loads over
     * the network and can call onAdLoadFailed.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            MaxAd ad = new MaxAd(adUnitId, format, placement);
            Log.i(TAG, "Loaded " + format.getLabel() + " ad for " + adUnitId);
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            if (getVisibility() == View.VISIBLE) {
                Log.i(TAG, "Displayed " + format.getLabel() + " ad for " + adUnitId);
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    /**
     * Here the view refreshes only after this call, at a fixed 30 seconds, while MAX banners
     * refresh on their own once loaded unless stopAutoRefresh is called.
     */
    public void startAutoRefresh() {
        mainHandler.removeCallbacks(refresh);
        mainHandler.postDelayed(refresh, REFRESH_MS);
    }

    public void stopAutoRefresh() {
        mainHandler.removeCallbacks(refresh);
    }
}
