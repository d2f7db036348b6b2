package com.belridor.platformsdk.utils;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.belridor.platformsdk.core.LFHelper;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's helpers. Those that need a context use the activity that LFHelper was set up with.
 */
public class Util {
    private static final String TAG = "FLSDK";

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logE(String msg, Throwable error) {
        Log.e(TAG, msg, error);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getUniqueId() {
        return Settings.Secure.getString(LFHelper.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A string resource of the app, by name.
     */
    public static String getText(String name) {
        Activity context = LFHelper.getInstance().getContext();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * The params as a URL-encoded query: k1=v1&k2=v2.
     */
    public static String generateGetString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * The MD5 of the params sorted by key, as k1=v1&k2=v2; the server computes the same.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes a URL-encoded UTF-8 text, such as a server's msg.
     */
    public static String utfDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
