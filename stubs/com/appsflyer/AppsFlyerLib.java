package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's AppsFlyerLib (its servers can't be reached here): each call writes what
 * it would send to the log, under the tag "AppsFlyer". With no install referrer on this device, the
 * conversion data that start() reports is organic.
 */
public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "setDebugLog " + debug);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        Log.i(TAG, "init devKey=" + devKey);
        return this;
    }

    public void start(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        Log.i(TAG, "start devKey=" + devKey + " first launch=" + firstLaunch);
        if (listener != null) {
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionData.put("is_first_launch", firstLaunch);
            listener.onConversionDataSuccess(conversionData);
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }
}
