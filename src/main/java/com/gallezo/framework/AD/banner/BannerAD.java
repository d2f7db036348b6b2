/*
 * Places an adaptive-height banner across the bottom of the activity's content view and forwards
 * each banner callback to ADBase.jsCallBack as a typed event. The constructor builds, attaches,
 * loads and then hides the view, so nothing appears until showAd makes it visible and starts
 * auto-refresh. hideAd reverses both steps. isReady is the only local state; the load callbacks
 * set it and isAdReady reads it.
 */
package com.gallezo.framework.AD.banner;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;

import org.json.JSONObject;

/**
 * 横幅广告
 */
public class BannerAD extends ADBase implements MaxAdViewAdListener {

    private static ADType adType = ADType.BANNER;
    private MaxAdView adInstance;
    private static String TAG = BannerAD.class.getName();
    /**
     * Set true by onAdLoaded and false by onAdLoadFailed; no other callback changes it.
     */
    private boolean isReady = false;

    public BannerAD(String adUnitId) {

        adInstance = new MaxAdView(adUnitId, getActivity());
        adInstance.setListener(this);
        adInstance.setRevenueListener(this);
        // The adaptive size is in dp and dpToPx converts it, so a 50 dp height on a 3.0-density
        // screen gives 150 px, while the width fills the parent.
        int aHeight = MaxAdFormat.BANNER.getAdaptiveSize(getActivity()).getHeight();
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = AppLovinSdkUtils.dpToPx(getContext(), aHeight);
        Log.d(TAG, "初始化-1 " + height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // BOTTOM gravity takes effect where the parent honours FrameLayout params, pinning the
        // banner to the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        adInstance.setLayoutParams(layoutParams);
        adInstance.setExtraParameter("adaptive_banner", "true");
        final ViewGroup rootView = getActivity().findViewById(android.R.id.content);
        // The view is attached on the UI thread, while loadAd and hideAd below run at once on the
        // calling thread, so the load may start before the view is in the hierarchy.
        getActivity().runOnUiThread(() -> rootView.addView(adInstance));
        loadAd();
        // Hiding right after the load keeps the banner invisible and not refreshing until showAd
        // is called.
        hideAd();
    }

    public void loadAd() {
        adInstance.loadAd();
    }

    public void loadAd(final String placement) {
        Log.d(TAG, "加载");
        // The placement is set before loading so the request carries it.
        adInstance.setPlacement(placement);
        adInstance.loadAd();
    }

    public void showAd() {
        Log.d(TAG, "显示");
        adInstance.setVisibility(View.VISIBLE);
        adInstance.startAutoRefresh();
    }

    public void hideAd() {
        adInstance.setVisibility(View.GONE);
        adInstance.stopAutoRefresh();
    }

    public boolean isAdReady() {
        return isReady;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i(TAG,"Banner加载成功");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Loaded, params);
        isReady = true;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.i(TAG,"Banner加载失败");
        JSONObject params = AdError2JSONObject(adUnitId, error);
        jsCallBack(adType, ADEventType.LoadFailed, params);
        isReady = false;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.i(TAG,"Banner展示失败");
        JSONObject params = AdInfoAndError2JSONObject(ad, error);
        jsCallBack(adType, ADEventType.ShowFailed, params);

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.i(TAG,"Banner被点击");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Clicked, params);

    }

    /**
     * Expansion and display both report Show, and collapse and hide both report Close, so a JS
     * listener may get the same event type from two callbacks.
     */
    @Override
    public void onAdExpanded(MaxAd ad) {
        Log.i(TAG,"Banner展示");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Show, params);
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        Log.i(TAG,"Banner关闭");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Close, params);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.i(TAG,"Banner展示结束");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Show, params);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.i(TAG,"Banner移除");
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Close, params);
    }
}
