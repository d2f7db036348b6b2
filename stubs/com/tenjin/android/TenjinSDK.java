package com.tenjin.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for Tenjin's TenjinSDK (its servers can't be reached here): each call writes what it
 * would send to the log, under the tag "Tenjin". No Tenjin link opened this app, so the deep-link
 * answer says so.
 */
public class TenjinSDK {
    public static final String TAG = "Tenjin";

    public enum AppStoreType {
        googleplay
    }

    private final SharedPreferences prefs;
    private final String apiKey;
    private AppStoreType appStore;

    private TenjinSDK(Context context, String apiKey) {
        this.prefs = context.getSharedPreferences("tenjin", Context.MODE_PRIVATE);
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(context, apiKey);
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    public void getDeeplink(Callback callback) {
        boolean firstSession = !prefs.getBoolean("connected", false);
        callback.onSuccess(false, firstSession, new HashMap<>());
    }

    public void connect() {
        prefs.edit().putBoolean("connected", true).apply();
        Log.i(TAG, "connect apiKey=" + apiKey + " store=" + appStore);
    }
}
