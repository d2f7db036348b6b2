/*
 * Stores Serializable objects in the private preferences file fl_sdk. saveObj serializes with an
 * ObjectOutputStream and stores the bytes as a Base64 string under the key, getObj reverses both
 * steps, and remove deletes the key. A serialization failure is logged and then either skips the
 * save or gives null.
 */
package com.belridor.platformsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable objects in SharedPreferences, Base64-encoded, one key each.
 */
public class SpUtil {
    private static final String FILE = "fl_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveObj(Context context, String key, Serializable obj) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed by the end of this block, which flushes its buffered data into
        // bytes before toByteArray reads them below.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        } catch (IOException e) {
            Util.logE("saveObj " + key, e);
            return;
        }
        // apply writes to disk asynchronously; a getObj that follows still sees the new value from
        // the in-memory preferences.
        prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    /**
     * The object kept under key, or null when there is none.
     */
    public static Object getObj(Context context, String key) {
        String value = prefs(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Util.logE("getObj " + key, e);
            return null;
        }
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
