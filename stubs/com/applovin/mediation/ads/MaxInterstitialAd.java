// Stand-in for AppLovin MAX's MaxInterstitialAd, an ad service that is not rebuilt here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private static final String TAG = "AppLovinSdk";

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    /**
     * The activity is ignored in this stub.
     */
    protected MaxInterstitialAd(String adUnitId, MaxAdFormat format, Activity activity) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * A load here always succeeds and onAdLoadFailed is never called, while MAX fetches the ad and
     * can fail.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            loadedAd = new MaxAd(adUnitId, format, null);
            Log.i(TAG, "Loaded " + format.getLabel() + " ad for " + adUnitId);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        showAd(null);
    }

    /**
     * Nothing is put on screen in this stub: display, revenue, reward and close are all reported
     * at once on the calling thread. MAX opens a full-screen ad and calls onAdHidden only when the
     * user closes it.
     */
    public void showAd(String placement) {
        if (loadedAd == null) {
            return;
        }
        MaxAd ad = placement == null ? loadedAd : new MaxAd(adUnitId, format, placement);
        loadedAd = null;
        Log.i(TAG, "Showing " + format.getLabel() + " ad for " + adUnitId);
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        onShown(ad);
        Log.i(TAG, "Closed " + format.getLabel() + " ad for " + adUnitId);
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }

    /** Called between the revenue report and the close; the rewarded ad hands out its reward here. */
    protected void onShown(MaxAd ad) {
    }
}
