/*
 * Wraps one full-screen interstitial ad unit. The constructor registers this object for load,
 * display and revenue callbacks and starts the first load. Each callback is then forwarded to
 * ADBase.jsCallBack as a typed event. Readiness comes straight from the SDK instead of a local
 * flag.
 */
package com.gallezo.framework.AD.interstitial;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;

import org.json.JSONObject;

/**
 * 插屏广告
 */
public class InterstitialAD  extends ADBase implements MaxAdListener {
    private static ADType adType = ADType.INTERSTITIAL;
    private MaxInterstitialAd adInstance;
    private int retryAttempt;
    private static String TAG = InterstitialAD.class.getName();

    public InterstitialAD(String adUnitId) {
        adInstance = new MaxInterstitialAd(adUnitId, getActivity());
        adInstance.setListener( this );
        adInstance.setRevenueListener( this );
        // Loading starts at construction so an ad may be ready by the first show request.
        loadAd();
    }

    public void loadAd() {
        adInstance.loadAd();
    }

    /**
     * If the ad is not loaded yet, nothing is shown and no event is emitted; the caller must check
     * isAdReady or wait for Loaded.
     */
    public void showAd() {
        if (adInstance.isReady()) {
            adInstance.showAd();
        }
    }

    /**
     * Same as showAd, but passes a placement to the SDK with the show call.
     */
    public void showAd(String placement) {
        Log.d(placement, "显示");
        if (adInstance.isReady()) {
            adInstance.showAd(placement);
        }
    }

    public boolean isAdReady() {
        return adInstance.isReady();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Log.i(TAG,"插屏加载成功");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Loaded, params);
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.i(TAG,"插屏加载失败");
        JSONObject params = AdError2JSONObject(adUnitId, error);
        jsCallBack(adType, ADEventType.LoadFailed, params);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.i(TAG,"插屏展示失败");
        JSONObject params = AdInfoAndError2JSONObject(ad, error);
        jsCallBack(adType, ADEventType.ShowFailed, params);
    }


    @Override
    public void onAdDisplayed(final MaxAd ad) {
        // A successful display reports Show; a failed display reports ShowFailed with the error
        // code and message instead.
        Log.i(TAG,"插屏展示结束");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Show, params);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.i(TAG,"插屏被点击");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Clicked, params);
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        Log.i(TAG,"插屏隐藏");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Close, params);
    }
}
