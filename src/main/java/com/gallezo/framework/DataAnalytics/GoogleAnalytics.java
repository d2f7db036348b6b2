/*
 * Forwards the framework's analytics callbacks to Firebase Analytics, turning each call into a
 * logEvent with a Bundle of parameters. The lazily created singleton subscribes to
 * ACTIVITY_ON_CREATE in its constructor and only gets its SharedPreferences when that event fires.
 * Those preferences back the running ad-revenue total updated on every ad impression. Before the
 * event, impressions are still logged but their revenue is not accumulated. Logout and register
 * are accepted and do nothing.
 */
package com.gallezo.framework.DataAnalytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Pay.OrderState;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalytics extends BaseAnalyticsClass{
    private static GoogleAnalytics _ins;

    /**
     * The first call builds the instance, which also subscribes to activity creation, gets the
     * FirebaseAnalytics object and logs app_open; later calls return that same object.
     */
    public static GoogleAnalytics ins() {
        if (_ins == null){
            _ins = new GoogleAnalytics();
        }
        return _ins;
    }

    private String TAG = getClass().getSimpleName();
    private FirebaseAnalytics mFireBaseAnalytics;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor sharedPreferencesEditor;

    /**
     * Expects the event data to hold the created Activity under the key "Activity" and casts it.
     */
    private EventFunction onCreate = (key, data) -> onCreate((Activity) data.get("Activity"));

    /**
     * The listener is registered before Firebase is set up, so the instance can receive activity
     * creation as soon as it exists; app_open is logged once per instance.
     */
    private GoogleAnalytics () {
        EventManager.on(EventName.ACTIVITY_ON_CREATE, onCreate);

        mFireBaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        mFireBaseAnalytics.logEvent("app_open", new Bundle());
        Log.i(TAG, "统计_游戏开启：");
    }

    /**
     * Runs on every ACTIVITY_ON_CREATE, each time replacing the preferences and editor with those
     * of the newest activity.
     */
    private void onCreate(Activity activity){
        sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPref.edit();
    }

    @Override
    protected void onDeviceID(String id) throws JSONException {
        /* 设置用户ID（自动事件） */
        mFireBaseAnalytics.setUserId(id);
        Log.i(TAG, "统计_设置用户ID：" + id);
    }


    @Override
    protected void onCustomEvent(String key, JSONObject param) throws JSONException {
        // Each parameter is first tried as a double, and org.json also parses numeric strings, so
        // "3" is sent as 3.0; a value that cannot be parsed, such as "abc", throws and is sent as
        // its string form.
        Iterator<?> param_iterator = param.keys();
        Bundle bundle = new Bundle();
        while (param_iterator.hasNext()) {
            String p_key = param_iterator.next().toString();
            try {
                bundle.putDouble(p_key, param.getDouble(p_key));
            }catch (JSONException e) {
                // Non-numeric values are sent as strings
                bundle.putString(p_key, param.getString(p_key));
            }
        }
        // Firebase event names allow only letters, digits and underscores, so "level:1" is sent as
        // "level_1".
        key = key.replace(":","_");
        Log.i(TAG, "统计_自定义事件2222");
        mFireBaseAnalytics.logEvent(key, bundle);
        Log.i(TAG, "统计_自定义事件111：key: " + key + ", params: " +  bundle.toString());
    }


    @Override
    protected void onAdEvent(ADType type, ADEventType event, JSONObject param) throws JSONException {
        Bundle bundle = new Bundle();
        // Only the four ADEventType values below send anything; any other value falls through the
        // switch and logs no event.
        switch(event){
            case Show:
                Log.i(TAG, "统计_发送广告展示事件：" + bundle.toString());
                /* 广告展示事件（自动事件） */
                double revenue = param.getDouble("revenue");
                // The param must hold "revenue" and "network_name", or getDouble or getString
                // throws a JSONException to the caller. The same bundle is logged under two event
                // names, and the revenue is then added to the running total.
                bundle.putString("ad_format", type.toString());
                bundle.putString("ad_platform", param.getString("network_name"));
                bundle.putDouble("value", param.getDouble("revenue"));                                                                                     //广告价值
                bundle.putString("currency", "USD");
                mFireBaseAnalytics.logEvent("ad_impression", bundle);
                mFireBaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);
                LogTaichiTroasFirebaseAdRevenueEvent(revenue);
                break;

                /* 广告点击事件（自动事件） */
            case Clicked:
                // Clicked, Close and Reward send an empty bundle and never read param.
                Log.i(TAG, "统计_发送广告被点击事件：" + bundle.toString());
                mFireBaseAnalytics.logEvent("ad_click", bundle);
                break;

                /* 广告移除事件（自定义事件） */
            case Close:
                Log.i(TAG, "统计_发送广告移除事件：" + bundle);
                mFireBaseAnalytics.logEvent("ad_remove", bundle);
                break;

                /* 广告奖励事件（自定义事件） */
            case Reward:
                Log.i(TAG, "统计_发送广告奖励事件：" + bundle);
                mFireBaseAnalytics.logEvent("ad_reward", bundle);
                break;
        }
    }


    @Override
    protected void onPayEvent(String type, String id, int amount, String currencyType, JSONObject param) throws JSONException {
        // Only a successful payment is reported; placed or cancelled orders are ignored. The int
        // amount is widened as-is, so 499 becomes value 499.0 with no unit conversion.
        if(type.equals(OrderState.ORDER_PAY_SUCCESS.toString())){
            Bundle bundle = new Bundle();
            /* 订单支付事件（自动事件）*/
            bundle.putString("transaction_id", id);                                                                             //交易id
            bundle.putString("affiliation", "GooglePlay");                                                               //交易所属
            bundle.putDouble("value", amount);                                                                                      //交易价值
            bundle.putString("currency", currencyType);                                                                              //货币类型
            bundle.putString("payment_type", "GooglePlay");                                              //支付渠道
            mFireBaseAnalytics.logEvent("purchase", bundle);                                                                                                                    //游戏内购买
            Log.i(TAG, "统计_订单支付：" + bundle.toString());
        }
    }


    @Override
    protected void onPlotEvent(String plot_name, int plot_state, int plot_result, JSONObject param) throws JSONException {
        Bundle bundle = new Bundle();
        // plot_state is matched against PlotState ordinals, where Start is 0 and End is 1; any
        // other code logs nothing. param is not read in either branch.
        if (plot_state == PlotState.Start.ordinal()){
            /* 剧情开始（自动事件） */
            bundle.putString("level_name", plot_name);
            mFireBaseAnalytics.logEvent("level_start", bundle);
            Log.i(TAG, "统计_剧情开始：" + bundle.toString());

        }else if (plot_state == PlotState.End.ordinal()){
            /* 剧情结束（自动事件） */
            bundle.putString("level_name", plot_name);
            // The int result code is stored as a long, so Fail is sent as 0 and Win as 1.
            bundle.putLong("success", plot_result);
            mFireBaseAnalytics.logEvent("level_end", bundle);
            Log.i(TAG, "统计_剧情结束：" + bundle.toString());
        }
    }

    @Override
    protected void onLogin(String user_id, String login_type, String user_name) {
        Bundle bundle = new Bundle();
        /* 用户登录（自动事件） */
        bundle.putString("method", login_type);
        bundle.putString("user_id", user_id);
        bundle.putString("nick", user_name);
        mFireBaseAnalytics.logEvent("login", bundle);
        Log.i(TAG, "统计_登录：" + bundle.toString());
    }


    @Override
    protected void onLogout() {

    }

    @Override
    protected void onRegister(String register_type, String user_id, String user_name) {

    }

    /**
     * count is unboxed by putDouble, so it must not be null.
     */
    @Override
    protected void onPropEvent(String name, int state, Double count) throws JSONException {
        // 0 means use; any other value means get, as in TalkingData.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putDouble("count", count);
        // The event name becomes "use_Prop" for state 0 and "get_Prop" for anything else.
        mFireBaseAnalytics.logEvent((state == 0 ? "use" : "get") + "_Prop", bundle);
    }

    @Override
    protected void onCurrencyEvent(String name, int type, Double count) throws JSONException {
        /* 虚拟货币消耗/获得（自动事件） */
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", name);
        bundle.putDouble("value", count);
        // Type 0 is reported as spending; any other value is reported as earning.
        mFireBaseAnalytics.logEvent(type == 0 ? "spend_virtual_currency" : "earn_virtual_currency", bundle);
    }

    /**
     * Keeps unreported impression revenue in preferences and sends it as one event once the total
     * reaches 0.01. For example, a stored 0.004 plus 0.003 gives 0.007, which is saved; a further
     * 0.005 gives 0.012, which is logged and the store reset to 0. The sum is kept as a float, so
     * small amounts lose precision. Returns without recording when no activity has been created
     * yet.
     */
    private void LogTaichiTroasFirebaseAdRevenueEvent(double adsValue) {
        if (sharedPref == null) {
            return;
        }
        float taichiTroasCache = sharedPref.getFloat("TaichiTroasCache", 0f);
        taichiTroasCache = (float) (taichiTroasCache+adsValue);
        if (taichiTroasCache >= 0.01) {
            Bundle totalAdsBundle = new Bundle();
            totalAdsBundle.putDouble("value", taichiTroasCache);
            totalAdsBundle.putString("currency", "USD");
            mFireBaseAnalytics.logEvent("Total_Ads_Revenue_001", totalAdsBundle);
            // Resetting to zero after sending means each batch of revenue is reported only once.
            sharedPreferencesEditor.putFloat("TaichiTroasCache", 0f);
        } else {
            sharedPreferencesEditor.putFloat("TaichiTroasCache", taichiTroasCache);
        }
        // commit writes synchronously, so the new total is stored before the next impression reads
        // it.
        sharedPreferencesEditor.commit();
    }

}
