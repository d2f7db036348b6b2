/*
 * Wraps one AppLovin MAX rewarded ad unit and relays its lifecycle to the script layer. The
 * constructor gets the SDK instance for the unit id and the current activity from ADBase, points
 * both listeners at this object, and starts the first load. The show methods do nothing unless the
 * SDK reports the ad ready. Each SDK callback turns the ad, the error or both into a JSONObject
 * with an ADBase helper and passes it to jsCallBack, tagged REWARDED_VIDEO with the matching event
 * type.
 */
package com.gallezo.framework.AD.rewardvideo;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;

import org.json.JSONObject;

public class RewardedVideoAD extends ADBase implements MaxRewardedAdListener {

    private static String TAG = RewardedVideoAD.class.getName();
    private MaxRewardedAd adInstance;

    private static ADType adType = ADType.REWARDED_VIDEO;

    /**
     * Listeners are attached before loadAd, so even the first load result reaches onAdLoaded or
     * onAdLoadFailed. Revenue callbacks also go to this object.
     */
    public RewardedVideoAD(String adUnitId){
        adInstance = MaxRewardedAd.getInstance( adUnitId , getActivity() );
        adInstance.setListener(this);
        adInstance.setRevenueListener(this);
        loadAd();
    }

    public void loadAd(){
        adInstance.loadAd();
    }

    /**
     * When the ad is not ready this returns silently and emits no event, so callers that need
     * feedback should check isAdReady first.
     */
    public void showAd(){
        if ( adInstance.isReady() ) {
            adInstance.showAd();
        }
    }

    /**
     * Same readiness gate, with the placement name handed to the SDK.
     */
    public void showAd(String placement){
        if ( adInstance.isReady() ) {
            adInstance.showAd( placement );
        }
    }

    public boolean isAdReady(){
        return adInstance.isReady();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        JSONObject object = AdInfo2JSONObject(maxAd);
        jsCallBack(adType, ADEventType.Loaded, object );
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        JSONObject object = AdError2JSONObject(adUnitId, maxError);
        jsCallBack(adType, ADEventType.LoadFailed, object);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        Log.i(TAG,"激励视频展示失败");
        JSONObject object = AdInfoAndError2JSONObject(maxAd, maxError);
        jsCallBack(adType, ADEventType.ShowFailed,  object);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Log.i(TAG,"激励视频展示结束");
        JSONObject object = AdInfo2JSONObject(maxAd);
        jsCallBack(adType, ADEventType.Show, object);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Log.i(TAG,"激励视频被点击");
        JSONObject object = AdInfo2JSONObject(maxAd);
        jsCallBack(adType, ADEventType.Clicked, object);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Emits Close; this method starts no new load itself, so a later showAd finds an ad ready
        // only after loadAd runs again.
        Log.i(TAG,"奖励广告已隐藏。预加载下一个广告");
        JSONObject object = AdInfo2JSONObject(maxAd);
        jsCallBack(adType, ADEventType.Close ,object);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        Log.i(TAG,"激励视频开始播放");
        JSONObject object = AdInfo2JSONObject(maxAd);
        jsCallBack(adType, ADEventType.PlayVideoStart, object );
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        Log.i(TAG,"激励视频结束");
        JSONObject object = AdInfo2JSONObject(maxAd);
        jsCallBack(adType, ADEventType.PlayVideoEnd, object);
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
        Log.i(TAG,"奖励广告已显示，用户应收到奖励");
        // The reward amount and label are not put in the payload; it holds the same ad info as the
        // other events.
        JSONObject object = AdInfo2JSONObject(maxAd);
        jsCallBack(adType, ADEventType.Reward, object);
    }
}
