/*
 * Starts the AppsFlyer SDK and forwards the framework's custom events to it as in-app events. The
 * constructor subscribes to two EventManager events, then sets debug logging from config. It then
 * initializes the SDK with the app key and itself as the conversion listener, and starts it. When
 * an activity is created, it requests network permissions. Custom events have their params
 * converted into a map before logEvent. The conversion and attribution callbacks only write to the
 * log.
 */
package com.gallezo.framework.DataAttribution;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.SystemTool;
import com.gallezo.framework.Core.Tools.ToolBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyer extends ToolBase implements AppsFlyerConversionListener {

    /**
     * Package-private; DataAttribution.init constructs it. Listeners are registered before init
     * and start, so events raised after construction are caught.
     */
    AppsFlyer(){
        addEvent();
        AppsFlyerLib.getInstance().setDebugLog(AppConfig.isDebugDataAttribution);
        AppsFlyerLib.getInstance().init(AppConfig.dataAttributionAppKey, this, getContext());

        AppsFlyerLib.getInstance().start(getContext());
    }

    private EventFunction onActivityCreate = (event_type, data) -> {
        requestPermissions();
    };

    private EventFunction sendEvent = (event_type, data) -> {
        // Returns early for any event other than Event_Custom.
        if (!event_type.equals(EventName.Event_Custom)) {
            return;
        }

        // The event data must contain "eventName" and "params"; getString and getJSONObject throw
        // a JSONException if either is missing.
        String event_name = data.getString("eventName");

        JSONObject param = data.getJSONObject("params");
        Iterator param_iterator = param.keys();
        HashMap<String, Object> eventValue = new HashMap<>();
        // Each param value goes into eventValue as a double when it parses as one, otherwise as a
        // string.
        while (param_iterator.hasNext()) {
            String key = param_iterator.next().toString();
            try {
                eventValue.put(key, param.getDouble(key));
            }catch (JSONException e) {
                eventValue.put(key, param.getString(key));
            }
        }

        sendEvent(event_name, eventValue);
    };


    private void sendEvent(String event_name, HashMap<String, Object> eventValue){
        AppsFlyerLib.getInstance().logEvent(getContext(), event_name, eventValue);
    }

    private void requestPermissions() {
        // Requests each of the three network permissions for which SystemTool.checkPermission
        // returns true.
        if(SystemTool.checkPermission(android.Manifest.permission.INTERNET)){
            SystemTool.requestPermissions(android.Manifest.permission.INTERNET);
        }

        if(SystemTool.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)){
            SystemTool.requestPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if(SystemTool.checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE)){
            SystemTool.requestPermissions(android.Manifest.permission.ACCESS_WIFI_STATE);
        }
    }


    /**
     * Activity creation triggers the permission requests, and custom events are forwarded to
     * AppsFlyer.
     */
    private void addEvent() {
        EventManager.on(EventName.ACTIVITY_ON_CREATE, onActivityCreate);
        EventManager.on(EventName.Event_Custom, sendEvent);
    }


    //下面的回调方法会在初始化AppsFlyerAPI的时候注册；如果成功则收到conversion data；获取失败则收到错误通知；

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        // Logs each conversion attribute under the "数据归因" tag.
        for (String attrName : conversionData.keySet()) {
            Log.d("数据归因", "onConversionDataSuccess: " + attrName + " = " + conversionData.get(attrName));
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        Log.d("数据归因", "error getting conversion data: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {

        HashMap<String, Object> eventValue = new HashMap<String, Object>();

        // Each open-attribution entry is copied into eventValue and logged.
        for (String attrName : conversionData.keySet()) {
            eventValue.put(attrName, conversionData.get(attrName));
            Log.d("数据归因", "onAppOpenAttribution: " + attrName + " = " + conversionData.get(attrName));
        }
    }//打开转化报告

    @Override
    public void onAttributionFailure(String errorMessage) {
        Log.d("数据归因", "error onAttributionFailure : " + errorMessage);
    }//打开转化失败


}
