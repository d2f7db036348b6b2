/*
 * Serves as the application entry point, starting the SDKs and bridging Android events to the
 * Cocos script layer. onCreate runs super.onCreate, stores the application, subscribes jsCallBack
 * to Event_JS_CALL_BACK, registers for activity lifecycle callbacks, and starts the SDKs allowed
 * by AppConfig flags. Lifecycle callbacks are re-sent through EventManager as ACTIVITY_ON_*
 * events, with the activity in a JSON payload. jsCallBack turns each callback payload into a
 * script call run on the game thread, and only once cocosActivity is set and AppInit has run.
 */
package com.gallezo.framework.Core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.gallezo.framework.AD.ADManager;
import com.gallezo.framework.Account.AccountManager;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.DataAnalytics.AnalyticsManager;
import com.gallezo.framework.DataAttribution.DataAttribution;
import com.gallezo.framework.Pay.PayManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static Application application;

    /**
     * Holds the first created activity until that same activity is destroyed.
     */
    public static Activity activity;

    /**
     * Not assigned in this class; while it is null, jsCallBack drops every callback.
     */
    public static CocosActivity cocosActivity;

    /**
    * 程式入口
    */
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/gallezo/framework/Core/BaseApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_BaseApplication_onCreate(this);
    }

    /**
     * The application is stored and the callback handler subscribed before initSDK, so events
     * emitted during SDK start-up are still routed, though dropped until the game is ready.
     */
    public static void safedk_BaseApplication_onCreate(BaseApplication app) {
        app.super$onCreate();

        application = app;

        EventManager.on(EventName.Event_JS_CALL_BACK, app.jsCallBack );

        app.registerActivityLifecycleCallbacks(app);

        app.initSDK();
    }

    /**
     * Lets the static method reach Application.onCreate on the instance.
     */
    private void super$onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the extra dex files are installed before any
        // SDK class loads.
        MultiDex.install(this);
    }

    /**
     * Analytics always starts; attribution and ads start only when their flags are on.
     * AccountManager.ins() only builds the singleton so its result listener is in place.
     */
    private void initSDK() {
        if( AppConfig.isOpenDataAttribution ){
            DataAttribution.ins().init();
        }

        AnalyticsManager.ins().init();

        if( AppConfig.isOpenAD ){
            ADManager.init();
        }

        AccountManager.ins();
    }

    /**
     * Runs once per held activity, from onActivityCreated.
     */
    private void onInitActivity(){
        if(AppConfig.isPay){
            PayManager.ins();
        }
    }

    public static void AppInit(){
        // GameInit gates jsCallBack, so script callbacks stay dropped until this runs.
        AppConfig.GameInit = true;
        DeviceData.init();
    }

    @Override
    public void onActivityCreated(Activity _activity, Bundle savedInstanceState) {
        // While an activity is held, later creations return here without emitting
        // ACTIVITY_ON_CREATE.
        if( activity != null )
            return;
        activity = _activity;
        onInitActivity();

        try {
            JSONObject parameters = new JSONObject();
            parameters.put("Activity", _activity);
            // A null bundle removes the key, so listeners see no SavedInstanceState on a fresh
            // start.
            parameters.put("SavedInstanceState", savedInstanceState);

            EventManager.emit(EventName.ACTIVITY_ON_CREATE, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStarted(Activity _activity) {

        try {
            JSONObject parameters = new JSONObject();
            parameters.put("Activity", _activity);

            EventManager.emit(EventName.ACTIVITY_ON_START, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResumed(Activity _activity) {

        try {
            JSONObject parameters = new JSONObject();
            parameters.put("Activity", _activity);
            EventManager.emit(EventName.ACTIVITY_ON_RESUME, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity _activity) {

        try {
            JSONObject parameters = new JSONObject();
            parameters.put("Activity", _activity);
            EventManager.emit(EventName.ACTIVITY_ON_PAUSE, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityStopped(Activity _activity) {

        try {
            JSONObject parameters = new JSONObject();
            parameters.put("Activity", _activity);
            EventManager.emit(EventName.ACTIVITY_ON_STOP, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity _activity) {
        // Cleared only when the held activity is destroyed.
        if (_activity == activity) {
            activity = null;
        }

        // Emitted for every destroyed activity, held or not.
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("Activity", _activity);
            EventManager.emit(EventName.ACTIVITY_ON_DESTROY, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: {"CALL_BACK":"fl.adapter.onLoginFail","msg":"x"} becomes
     * fl.adapter.onLoginFail({"msg":"x"}). remove changes the emitter's own object.
     */
    private EventFunction jsCallBack = (name, object) -> {

        if( cocosActivity == null ){
            return;
        }
        if( !AppConfig.GameInit ){
            return;
        }

        String method = object.getString("CALL_BACK");

        object.remove("CALL_BACK");
        String executeString = method + "(" + object.toString() + ")";

        // The string is evaluated on the game thread, not the calling thread.
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString( executeString ));

    };
}
