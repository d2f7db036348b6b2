package com.gallezo.framework.AD;

import com.applovin.sdk.AppLovinSdk;
import com.gallezo.framework.AD.banner.BannerAD;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.AD.interstitial.InterstitialAD;
import com.gallezo.framework.AD.nativeAd.NativeAD;
import com.gallezo.framework.AD.rewardvideo.RewardedVideoAD;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ToolBase;

import java.util.EnumMap;
import java.util.Map;

/**
 * Starts the ad SDK and holds one ad of each type. The game's script reaches them through the
 * static calls below, naming the ad by its ADType name, e.g. showAd("BANNER").
 */
public class ADManager extends ToolBase {

    private static final Map<ADType, ADBase> ads = new EnumMap<>(ADType.class);

    /**
     * The ads need an activity (NativeAD its UI thread), so they are created with the held one.
     */
    private static final EventFunction onActivityCreate = (name, data) -> {
        ads.put(ADType.BANNER, new BannerAD(AppConfig.BannerAdUnitId));
        ads.put(ADType.INTERSTITIAL, new InterstitialAD(AppConfig.InterstitialAdUnitId));
        ads.put(ADType.REWARDED_VIDEO, new RewardedVideoAD(AppConfig.RewardedVideoAdUnitId));
        ads.put(ADType.NATIVE, new NativeAD(AppConfig.NativeAdUnitId));
    };

    public static void init() {
        AppLovinSdk.initializeSdk(getContext());
        EventManager.on(EventName.ACTIVITY_ON_CREATE, onActivityCreate);
    }

    public static void setAdListener(String adType, String callbackNameJson) {
        ads.get(ADType.valueOf(adType)).setAdListener(callbackNameJson);
    }

    public static void loadAd(String adType) {
        getActivity().runOnUiThread(() -> ads.get(ADType.valueOf(adType)).loadAd());
    }

    public static void showAd(String adType) {
        getActivity().runOnUiThread(() -> ads.get(ADType.valueOf(adType)).showAd());
    }

    public static void hideAd() {
        getActivity().runOnUiThread(() -> ((BannerAD) ads.get(ADType.BANNER)).hideAd());
    }

    public static boolean isAdReady(String adType) {
        return ads.get(ADType.valueOf(adType)).isAdReady();
    }
}
