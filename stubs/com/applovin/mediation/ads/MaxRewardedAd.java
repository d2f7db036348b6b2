// Stand-in for AppLovin MAX's MaxRewardedAd, an ad service that is not rebuilt here.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxInterstitialAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAdListener rewardedListener;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return INSTANCES.computeIfAbsent(adUnitId, id -> new MaxRewardedAd(id, activity));
    }

    public void setListener(MaxRewardedAdListener listener) {
        super.setListener(listener);
        this.rewardedListener = listener;
    }

    @Override
    protected void onShown(MaxAd ad) {
        // In this stub the reward is always granted with an empty MaxReward, with no label or
        // amount, while MAX rewards only a viewing the ad counts as earned.
        if (rewardedListener != null) {
            rewardedListener.onRewardedVideoStarted(ad);
            rewardedListener.onRewardedVideoCompleted(ad);
            rewardedListener.onUserRewarded(ad, new MaxReward());
        }
    }
}
