package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (its servers can't be reached here): each call writes what it
 * would send to the log, under the tag "FirebaseAnalytics".
 */
public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }
}
