// Stand-in for AppLovin MAX's AppLovinSdk, an ad service that is not rebuilt here.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final AppLovinSdkConfiguration configuration;

    private AppLovinSdk(Context context) {
        configuration = new AppLovinSdkConfiguration(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    /**
     * Only logs here, while MAX's initializeSdk starts the SDK and its mediated networks.
     */
    public static void initializeSdk(Context context) {
        Log.i(TAG, "AppLovin SDK started");
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }
}
