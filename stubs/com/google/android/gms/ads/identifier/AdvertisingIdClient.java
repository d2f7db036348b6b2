// Stand-in for Play services' AdvertisingIdClient: the device's advertising id.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/** The id is a random UUID made once for this install and kept in SharedPreferences "adid". */
public final class AdvertisingIdClient {

    private static final String TAG = "AdvertisingIdClient";
    private static final String PREFS = "adid";
    private static final String KEY_ID = "id";

    private AdvertisingIdClient() {
    }

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
            Log.i(TAG, "getAdvertisingIdInfo: made new id " + id);
        } else {
            Log.i(TAG, "getAdvertisingIdInfo: " + id);
        }
        return new Info(id);
    }

    public static class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
