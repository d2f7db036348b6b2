/*
 * Reads channel strings from the app's manifest meta-data by key, and falls back to that key's
 * default of "1" when the package lookup fails or the value is missing or equal to its own key.
 */
package com.gallezo.framework.Core.Common;

import android.content.pm.PackageManager;
import android.util.Log;

import com.gallezo.framework.Core.Tools.ToolBase;

public class ChannelManager extends ToolBase {
    private static String defaultApkChannel = "1";
    private static String defaultActivateChannel = "1";
    private static String defaultUpdateChannel = "1";

    private static String getChannel(String key, String defaultChannel) {
        String channel;
        try {
            channel = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup returns the default at once, so nothing is logged on this
            // path.
            return defaultChannel;
        }

        // Missing or unresolved meta-data value falls back to the default channel
        if (channel == null || channel.equals(key)) {
            channel = defaultChannel;
        }

        Log.i("ChannelManager", "key: " + key + ", channel:" + channel);

        return channel;
    }

    public static String getApkChannel() {
        return getChannel("APK_CHANNEL", defaultApkChannel);
    }

    public static String getActivateChannel() {
        return getChannel("ACTIVATE_CHANNEL", defaultActivateChannel);
    }

    public static String getApkUpdateChannel() {
        return getChannel("APK_UPDATE_CHANNEL", defaultUpdateChannel);
    }
}
