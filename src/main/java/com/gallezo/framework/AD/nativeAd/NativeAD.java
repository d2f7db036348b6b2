/*
 * Shows a fixed 300 by 250 dp MREC ad view in the activity's content view and forwards its load,
 * display, click and hide callbacks to ADBase.jsCallBack. isReady becomes true on a successful
 * load. It turns false again once the ad is displayed, fails to display, fails to load or is
 * hidden. showAd makes the view visible and starts auto-refresh, and the package-private hideAd
 * undoes both.
 */
package com.gallezo.framework.AD.nativeAd;

import android.graphics.Color;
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

public class NativeAD extends ADBase implements MaxAdViewAdListener {

    private static ADType adType = ADType.NATIVE;
    private static String TAG = NativeAD.class.getName();
    private boolean isReady = false;
    private int retryAttempt;
    private MaxAdView adInstance;

    public NativeAD(String adUnitId){
        adInstance = new MaxAdView(adUnitId,MaxAdFormat.MREC, getActivity());
        adInstance.setListener(this);
        adInstance.setRevenueListener(this);

        // 300 by 250 dp converted to pixels, for example 900 by 750 px at density 3.0.
        final int widthPx = AppLovinSdkUtils.dpToPx( getContext(), 300 );
        final int heightPx = AppLovinSdkUtils.dpToPx( getContext(), 250 );

        adInstance.setLayoutParams( new FrameLayout.LayoutParams( widthPx, heightPx ) );
        adInstance.setBackgroundColor( Color.BLACK );
        final ViewGroup rootView = getActivity().findViewById( android.R.id.content );
        // addView runs directly on the calling thread, so the constructor has to be called on the
        // UI thread.
        rootView.addView(adInstance );
        // No hideAd follows the load here, so the view keeps the visibility it had when added.
        loadAd();
    }

    public void loadAd() {
        adInstance.loadAd();
    }

    void loadAd(final String placement)
    {
        adInstance.setPlacement( placement );
        adInstance.loadAd();
    }

    public void showAd() {

        adInstance.setVisibility(View.VISIBLE);
        adInstance.startAutoRefresh();
    }

    void hideAd()
    {
        adInstance.setVisibility(View.GONE);
        adInstance.stopAutoRefresh();
    }
    public boolean isAdReady() {
        return isReady;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Loaded, params);
        isReady = true;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        JSONObject params = AdError2JSONObject(adUnitId, error);
        jsCallBack(adType, ADEventType.LoadFailed, params);
        isReady = false;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        JSONObject params = AdInfoAndError2JSONObject(ad, error);
        jsCallBack(adType, ADEventType.ShowFailed, params);
        isReady = false;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Show, params);
        // A display consumes readiness, so a new load is needed before isAdReady is true again.
        isReady = false;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Clicked, params);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        JSONObject params = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Close, params);
        isReady = false;
    }

    /**
     * Collapse and expand emit no event for this ad.
     */
    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }
}
