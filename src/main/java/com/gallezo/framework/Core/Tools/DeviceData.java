/*
 * Obtains a user id once at init and broadcasts it through EventManager along with the process
 * name and version code. Google Play builds use the advertising id, fetched on a background
 * thread. Other builds use the MD5 hex of the Android id, fetched at once. The id is kept in the
 * shared USER_ID, which stays empty until a lookup gives a value.
 */
package com.gallezo.framework.Core.Tools;

import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceData extends ToolBase {
  public static String USER_ID = "";

  public static void init(){
    getDeviceID();
  }

  private static void getDeviceID(){
    if (AppConfig.isGooglePlay) {
      getGAID();
    } else {
      getAndroidId();
    }
  }

  private static void getAndroidId() {
    USER_ID = SystemTool.md5(Settings.System.getString(getApplication().getContentResolver(), Settings.System.ANDROID_ID));
    try {
      gameCallBack();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void getGAID() {
    // The advertising id lookup runs off the calling thread. So init returns before USER_ID is
    // set, and gameCallBack and its listeners run on this worker thread.
    Thread thread = new Thread() {
      @Override
      public void run() {
        try {
          USER_ID = AdvertisingIdClient.getAdvertisingIdInfo(getContext()).getId();
          gameCallBack();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    thread.start();
  }

  private static void gameCallBack() throws JSONException {
    // An empty id means no lookup has produced a value, so no event is sent.
    if (USER_ID.equals("")) {
      return;
    }

    JSONObject data = new JSONObject();
    data.put("CALL_BACK", "fl.adapter.onSystemInfo");
    data.put("USER_ID",USER_ID);
    data.put("APP_ID", SystemTool.getAppProcessName());
    data.put("APP_VERSION", SystemTool.versionCode());
    Log.i("ContentValues", "设备信息 init: "+data.toString());
    // The same payload goes out twice: once as GET_DEVICE_INFO and once as a script callback event
    // whose CALL_BACK field names the handler.
    EventManager.emit(EventName.GET_DEVICE_INFO, data);
    EventManager.emit(EventName.Event_JS_CALL_BACK,data);
  }

  public static String getDeviceDefaultLanguage() {
    return Locale.getDefault().getLanguage();
  }
}
