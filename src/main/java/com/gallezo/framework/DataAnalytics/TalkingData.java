/*
 * Forwards the framework's analytics callbacks to TalkingData through TCAgent. The package-private
 * singleton sets up TCAgent in its constructor with the configured key and the APK channel. Most
 * callbacks pack their arguments into a JSONObject and pass it through onCustomEvent.
 * onCustomEvent turns the JSON into a string map and calls TCAgent.onEvent. Payments go to
 * TCAgent's order calls, plot events build their own key and map, and logout and register do
 * nothing.
 */
package com.gallezo.framework.DataAnalytics;

import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Common.ChannelManager;
import com.gallezo.framework.Pay.OrderState;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TalkingData extends BaseAnalyticsClass {
    private static TalkingData _ins;

    static TalkingData ins() {
        if (_ins == null){
            _ins = new TalkingData();
        }
        return _ins;
    }

    private TalkingData() {
        // SDK logging is turned off before init, and uncaught exceptions are reported once the
        // agent is set up.
        TCAgent.LOG_ON = false;
        String channel = ChannelManager.getApkChannel();
        TCAgent.init(getContext(), AppConfig.TalkingDataKey, channel);
        TCAgent.setReportUncaughtExceptions(true);
    }

    @Override
    protected void onDeviceID(String id) throws JSONException {
        JSONObject param = new JSONObject();
        param.put("id", id);
        // The device id is sent as a custom event named "Device_ID" with a single "id" parameter.
        onCustomEvent("Device_ID", param);
    }

    @Override
    public void onCustomEvent(String key, JSONObject param) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        // Every value goes through getString, so numbers reach TCAgent as strings; the event label
        // is always empty.
        Iterator param_iterator = param.keys();
        while (param_iterator.hasNext()) {
            String p_key = param_iterator.next().toString();
            map.put(p_key, param.getString(p_key));
        }

        TCAgent.onEvent(getContext(), key, "", map);
    }

    @Override
    public void onAdEvent(ADType type, ADEventType event, JSONObject param) throws JSONException {
        // The key joins the toString of the ad type and the event with an underscore, and the
        // params are passed on unchanged.
        String key = type + "_" + event;
        onCustomEvent(key, param);
    }

    @Override
    public void onPayEvent(String type, String id, int amount, String currencyType, JSONObject param) throws JSONException {
        // Placed, cancelled and paid orders each map to their own TCAgent call; any other state is
        // ignored.
        if (type.equals(OrderState.PLACE_ORDER.toString())){
            TCAgent.onPlaceOrder(id, amount, currencyType);
        }else if (type.equals(OrderState.CANCEL_ORDER.toString())){
            TCAgent.onCancelOrder(id, amount, currencyType);
        }else if (type.equals(OrderState.ORDER_PAY_SUCCESS.toString())){
            TCAgent.onOrderPaySucc(id, amount, currencyType, "GooglePlay");
        }
    }

    @Override
    protected void onPlotEvent(String plot_name, int plot_state, int plot_result, JSONObject param) throws JSONException {
        String key;
        Map<String, Object> map = new HashMap<>();
        Iterator param_iterator = param.keys();
        // Only 0 counts as Start; any nonzero state is treated as End.
        String plot_state_str = plot_state == 0 ? "Start" : "End";
        String plot_result_str = PlotResult.Unknown.toString();

        // 0 is reported as Fail and 1 as Win, PlotResult's order; any other code is Unknown.
        if (plot_result == 0){
            plot_result_str = PlotResult.Fail.toString();
        }else if (plot_result == 1){
            plot_result_str = PlotResult.Win.toString();
        }

        map.put("result", plot_result_str);
        map.put("state", plot_state);
        map.put("name", plot_name);
        // Caller params are added after the fixed entries, so a param named "result", "state" or
        // "name" overwrites them.
        while (param_iterator.hasNext()) {
            String p_key = param_iterator.next().toString();
            map.put(p_key, param.getString(p_key));
        }
        // A plot named "intro" with state 0 is sent as "Plot_intro_Start".
        key = "Plot_" + plot_name + "_"+ plot_state_str;
        TCAgent.onEvent(getContext(), key, "", map);
    }


    @Override
    protected void onPropEvent(String prop_name, int type, Double count) throws JSONException {
        String key;
        String type_str;
        if (type == 0){
            type_str = "use";
        }else {
            type_str = "get";
        }

        JSONObject param = new JSONObject();
        param.put("name", prop_name);
        param.put("count", count);
        param.put("state", type_str);
        // The key is "use_Prop" for type 0 and "get_Prop" otherwise, with the use or get word
        // repeated in "state".
        key = type_str + "_Prop";
        onCustomEvent(key, param);
    }

    @Override
    protected void onCurrencyEvent(String currency_type, int type, Double count) throws JSONException {
        String key;
        String type_str;
        if (type == 0){
            type_str = "use";
        }else {
            type_str = "get";
        }

        JSONObject param = new JSONObject();
        param.put("name", currency_type);
        param.put("count", count);
        param.put("state", type_str);
        // Mirrors the prop event, giving "use_Currency" or "get_Currency".
        key = type_str + "_Currency";
        onCustomEvent(key, param);
    }


    @Override
    protected void onLogin(String user_id, String login_type, String user_name) throws JSONException {
        JSONObject param = new JSONObject();
        param.put("user_id", user_id);
        param.put("type", login_type);
        param.put("name", user_name);
        onCustomEvent("Login", param);
    }

    @Override
    protected void onLogout() {
    }

    @Override
    protected void onRegister(String register_type, String user_id, String user_name) {
    }


    /**
     * Page start and end pass the name straight to TCAgent, so a page's start and end calls need
     * the same string.
     */
    protected void onPageStart(String string){
        TCAgent.onPageStart(getContext(), string);
    }
    protected void onPageEnd(String string){
        TCAgent.onPageEnd(getContext(), string);
    }

}
