package com.gallezo.framework;

import java.util.Arrays;
import java.util.List;

/**
 * The app's static settings. The keys and ids are placeholders: the real ones are the app owner's.
 */
public class AppConfig {
    public static boolean isOpenDataAttribution = true;
    public static boolean isOpenAD = true;
    public static boolean isPay = true;
    public static boolean isGooglePlay = true;
    public static boolean isDebugDataAttribution = true;

    /**
     * Set by BaseApplication.AppInit once the game's script has loaded.
     */
    public static boolean GameInit = false;

    public static String TalkingDataKey = "TALKING_DATA_APP_KEY";
    public static String dataAttributionAppKey = "APPSFLYER_DEV_KEY";
    public static String TenJinApiKey = "TENJIN_API_KEY";
    public static String GoogleClient_id = "GOOGLE_WEB_CLIENT_ID";

    public static String BannerAdUnitId = "BANNER_AD_UNIT_ID";
    public static String InterstitialAdUnitId = "INTERSTITIAL_AD_UNIT_ID";
    public static String RewardedVideoAdUnitId = "REWARDED_AD_UNIT_ID";
    public static String NativeAdUnitId = "MREC_AD_UNIT_ID";

    public static String PayAppId = "PAY_APP_ID";
    public static List<String> ProductIds = Arrays.asList("gem_pack_1", "gem_pack_2", "gem_pack_3");

    /**
     * The platform login record, set by AccountManager.onFLLoginSuccess.
     */
    public static String LoginToken = "";
    public static String fl_user_id = "";
}
