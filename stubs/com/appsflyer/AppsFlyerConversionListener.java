package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's conversion listener (AppsFlyer's servers can't be reached here).
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> conversionData);

    void onAttributionFailure(String errorMessage);
}
