/*
 * Connects the Tenjin SDK using the configured key, with Google Play set as the store. It asks for
 * the deep link with itself as the callback, and logs the attribution data and flags it receives.
 */
package com.gallezo.framework.DataAttribution;

import android.util.Log;

import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Tools.ToolBase;
import com.tenjin.android.Callback;
import com.tenjin.android.TenjinSDK;

import java.util.Map;

public class TenJin extends ToolBase implements Callback {
    TenJin(){
        TenjinSDK instance = TenjinSDK.getInstance(getContext(), AppConfig.TenJinApiKey);
        // The store and deep-link callback are set before connect.
        instance.setAppStore(TenjinSDK.AppStoreType.googleplay);//设置应用商店
        instance.getDeeplink(this);//获取深链接
        instance.connect();
    }

    @Override
    public void onSuccess(boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> attributionData) {
        if (clickedTenjinLink && isFirstSession) {
            attributionData.containsKey("deferred_deeplink_url");
        }

        // Logs the attribution map and both flags under the "tenjin" tag.
        Log.i("tenjin", attributionData.toString());
        Log.i("tenjin", "clickedTenjinLink" + clickedTenjinLink);
        Log.i("tenjin", "isFirstSession" + isFirstSession);
    }
}
