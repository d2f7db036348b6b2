/*
 * Contract for one analytics service: AnalyticsManager calls one method per event kind on it. The
 * fields of each event arrive unpacked, and any extra data comes as a JSONObject.
 */
package com.gallezo.framework.DataAnalytics;

import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.Core.Tools.ToolBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics service. AnalyticsManager hands each of them the events that the app emits.
 */
public abstract class BaseAnalyticsClass extends ToolBase {

    protected abstract void onDeviceID(String id) throws JSONException;

    protected abstract void onCustomEvent(String key, JSONObject param) throws JSONException;

    protected abstract void onAdEvent(ADType type, ADEventType event, JSONObject param) throws JSONException;

    /**
     * amount is the event's amount read with optInt, so fractions are dropped; param is the whole
     * event object, including order_state and order_id.
     */
    protected abstract void onPayEvent(String type, String id, int amount, String currencyType, JSONObject param) throws JSONException;

    protected abstract void onPlotEvent(String plot_name, int plot_state, int plot_result, JSONObject param) throws JSONException;

    /**
     * The second argument is the event's type field, as in onCurrencyEvent, and count is the
     * double from the event, boxed.
     */
    protected abstract void onPropEvent(String name, int state, Double count) throws JSONException;

    protected abstract void onCurrencyEvent(String name, int type, Double count) throws JSONException;

    protected abstract void onLogin(String user_id, String login_type, String user_name) throws JSONException;

    protected abstract void onLogout();

    protected abstract void onRegister(String register_type, String user_id, String user_name);
}
