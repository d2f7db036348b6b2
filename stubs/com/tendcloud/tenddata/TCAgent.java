/*
 * Each method only logs its arguments; every Context goes unused.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for TalkingData's TCAgent (its servers can't be reached here): each call writes what it
 * would send to the log, under the tag "TCAgent".
 */
public class TCAgent {
    public static final String TAG = "TCAgent";
    /**
     * Never read here, so false does not silence these logs as it does in TalkingData's SDK.
     */
    public static boolean LOG_ON = true;

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        Log.i(TAG, "setReportUncaughtExceptions " + report);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> map) {
        Log.i(TAG, "onEvent " + eventId + " label=" + label + " " + map);
    }

    public static void onPlaceOrder(String orderId, int amount, String currency) {
        Log.i(TAG, "onPlaceOrder " + orderId + " " + amount + " " + currency);
    }

    public static void onCancelOrder(String orderId, int amount, String currency) {
        Log.i(TAG, "onCancelOrder " + orderId + " " + amount + " " + currency);
    }

    public static void onOrderPaySucc(String orderId, int amount, String currency, String payType) {
        Log.i(TAG, "onOrderPaySucc " + orderId + " " + amount + " " + currency + " " + payType);
    }

    public static void onPageStart(Context context, String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i(TAG, "onPageEnd " + page);
    }
}
