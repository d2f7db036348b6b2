/*
 * Shared base for the ad wrappers: it turns SDK ad data into JSON payloads and sends each ad event
 * two ways. Every event goes out as an EVENT_AD broadcast through EventManager. When a Cocos
 * activity exists and a callback name is mapped, the event also goes out as a JS callback event.
 * Subclasses build a payload with one of the three builders and pass it to jsCallBack, and
 * setAdListener must have stored a mapping first for the JS path to fire.
 */
package com.gallezo.framework.AD.common;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ToolBase;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ADBase extends ToolBase implements MaxAdRevenueListener {

    private static final String TAG = ADBase.class.getSimpleName();
    //抽取cocos调用的方法
    private String mCallbackNameJson;
    /**
     * Parsed form of mCallbackNameJson, keyed by ADEventType name with the JS callback name as
     * value; null until a valid JSON string is set.
     */
    private JSONObject mCallbackJsonObject;

    public abstract void loadAd();

    public abstract void showAd();

    public abstract boolean isAdReady();

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Collects revenue, SDK country code, network, unit, format and placement; a JSONException
        // stops filling and keeps the keys already put.
        JSONObject params = new JSONObject();
        try {
            params.put("revenue", ad.getRevenue());
            params.put("country_code", AppLovinSdk.getInstance(getContext()).getConfiguration().getCountryCode());
            params.put("network_name", ad.getNetworkName());
            params.put("unit_id", ad.getAdUnitId());
            params.put("ad_format", ad.getFormat().getLabel());
            params.put("placement_id", ad.getPlacement());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置js回调
     */
    public void setAdListener(String callbackNameJson) {
        Log.i(TAG,"setAdListener: "+callbackNameJson);
        // Parsing is skipped for an empty string or one equal to the stored one. The string is
        // stored only after it parses, so an invalid one leaves the previous mapping in place and
        // is parsed again on the next call. For example, {"Loaded":"onBannerLoaded"} maps the
        // Loaded event to that name.
        if (!TextUtils.equals(mCallbackNameJson, callbackNameJson) && !TextUtils.isEmpty(callbackNameJson)) {
           try {
                mCallbackJsonObject = new JSONObject(callbackNameJson);
                mCallbackNameJson = callbackNameJson;
            } catch (JSONException e) {
               e.printStackTrace();
            }
        }
    }

    //抽取cocos调用的方法
    protected void jsCallBack(ADType adType, ADEventType adEventType, JSONObject params) {
        String key = adEventType.toString();
        // The EVENT_AD broadcast goes out for every event before the Cocos check, so native
        // listeners get it even without a Cocos activity.
        sendEvent(adType, adEventType, params);
        if (BaseApplication.cocosActivity == null)
            return;
        if (mCallbackJsonObject != null && mCallbackJsonObject.has(key)) {
            try {
                // The callback name travels inside the payload under CALL_BACK; an event with no
                // entry in the mapping gets no JS callback.
                params.put("CALL_BACK", mCallbackJsonObject.optString(key));
                EventManager.emit(EventName.Event_JS_CALL_BACK, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendEvent(ADType adType, ADEventType adEventType, JSONObject params) {
        JSONObject object = new JSONObject();
        try {
            object.put("ad_type", adType);
            object.put("event_type", adEventType);
            object.put("params", params);
            EventManager.emit(EventName.EVENT_AD, object);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    //构建
    protected JSONObject AdInfo2JSONObject(final MaxAd ad) {
        JSONObject params = null;
        try {
            // new JSONObject() does not throw, so the result is never null; put with a NaN or
            // infinite revenue throws, which keeps the earlier keys and skips the rest.
            params = new JSONObject();
            params.put("unit_id", ad.getAdUnitId());
            params.put("network_name", ad.getNetworkName());
            params.put("revenue", ad.getRevenue());
            params.put("ad_format", ad.getFormat().getLabel());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return params;
    }

    //构建
    protected JSONObject AdError2JSONObject(final String adUnitId, final MaxError error) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("unit_id", adUnitId);
            params.put("code", error.getCode());
            params.put("message", error.getMessage());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return params;
    }

    //构建
    protected JSONObject AdInfoAndError2JSONObject(final MaxAd ad, final MaxError error) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("unit_id", ad.getAdUnitId());
            params.put("network_name", ad.getNetworkName());
            params.put("revenue", ad.getRevenue());
            params.put("code", error.getCode());
            params.put("message", error.getMessage());
            params.put("ad_format", ad.getFormat().getLabel());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return params;
    }
}
