package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for SafeDK's DexBridge, part of AppLovin's instrumentation (not rebuilt here): it only
 * notes that the app class is being created.
 */
public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
        Log.d("SafeDK", "appClassOnCreateBefore " + context.getPackageName());
    }
}
