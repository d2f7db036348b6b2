// Stand-in for AppLovin MAX's AppLovinSdkConfiguration, an ad service that is not rebuilt here.
package com.applovin.sdk;

import android.content.Context;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    private final Context context;

    AppLovinSdkConfiguration(Context context) {
        this.context = context;
    }

    /** The country of the device locale. */
    public String getCountryCode() {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry();
    }
}
