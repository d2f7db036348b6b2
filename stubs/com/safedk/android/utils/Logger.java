package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's Logger, part of AppLovin's instrumentation (not rebuilt here).
 */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
