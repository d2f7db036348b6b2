/*
 * Fans analytics events out to every registered service. init adds the Google and TalkingData
 * services and subscribes one shared dispatch listener to eight event names. dispatch then unpacks
 * each event's JSON fields and calls the matching BaseAnalyticsClass method on every service, in
 * order. The static helpers build that JSON from script arguments and emit it, so their events
 * reach the services only after init has run.
 */
package com.gallezo.framework.DataAnalytics;

import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the events that the app emits to each analytics service. The static calls below are the
 * game script's: they emit the custom, plot, prop and currency events.
 */
public class AnalyticsManager {
    private static AnalyticsManager _ins;

    public static AnalyticsManager ins() {
        if (_ins == null){
            _ins = new AnalyticsManager();
        }
        return _ins;
    }

    /**
     * Services in the order init added them; dispatch calls them in that same order for each
     * event.
     */
    private final List<BaseAnalyticsClass> analytics = new ArrayList<>();

    /**
     * A missing key or wrong type makes a getter throw JSONException, which leaves the loop, so
     * the services after the failing one miss that event; event names without a case are ignored.
     */
    private final EventFunction dispatch = (name, data) -> {
        for (BaseAnalyticsClass a : analytics) {
            switch (name) {
                case GET_DEVICE_INFO:
                    a.onDeviceID(data.getString("USER_ID"));
                    break;
                case EVENT_AD:
                    // valueOf throws IllegalArgumentException for a name that matches no ADType or
                    // ADEventType constant.
                    a.onAdEvent(ADType.valueOf(data.getString("ad_type")), ADEventType.valueOf(data.getString("event_type")), data.getJSONObject("params"));
                    break;
                case Event_Login:
                    a.onLogin(data.getString("profileID"), data.getString("type"), data.getString("name"));
                    break;
                case Event_Pay:
                    // optInt gives 0 when amount is absent or not numeric, and turns a decimal
                    // text such as "4.99" into 4. The whole event object is passed along as the
                    // extra data.
                    a.onPayEvent(data.getString("order_state"), data.getString("order_id"), data.optInt("amount"), data.getString("currency"), data);
                    break;
                case Event_Custom:
                    a.onCustomEvent(data.getString("eventName"), data.getJSONObject("params"));
                    break;
                case Event_Plot:
                    a.onPlotEvent(data.getString("name"), data.getInt("state"), data.getInt("result"), data.getJSONObject("params"));
                    break;
                case Event_Prop:
                    a.onPropEvent(data.getString("name"), data.getInt("type"), data.getDouble("count"));
                    break;
                case Event_Currency:
                    a.onCurrencyEvent(data.getString("name"), data.getInt("type"), data.getDouble("count"));
                    break;
            }
        }
    };

    /**
     * Calling init again adds each service a second time, so every later event would reach each
     * service twice.
     */
    public void init() {
        analytics.add(GoogleAnalytics.ins());
        analytics.add(TalkingData.ins());
        for (EventName name : new EventName[]{EventName.GET_DEVICE_INFO, EventName.EVENT_AD, EventName.Event_Login,
                EventName.Event_Pay, EventName.Event_Custom, EventName.Event_Plot, EventName.Event_Prop, EventName.Event_Currency}) {
            EventManager.on(name, dispatch);
        }
    }

    public static void customEvent(String eventName, String params) throws JSONException {
        // params must be JSON object text; new JSONObject throws JSONException for anything else,
        // including an empty string, and then nothing is emitted.
        EventManager.emit(EventName.Event_Custom, new JSONObject().put("eventName", eventName).put("params", new JSONObject(params)));
    }

    public static void plotEvent(String name, int state, int result, String params) throws JSONException {
        EventManager.emit(EventName.Event_Plot, new JSONObject().put("name", name).put("state", state).put("result", result).put("params", new JSONObject(params)));
    }

    /**
     * count is a double, so a whole number such as 2 is carried as 2.0.
     */
    public static void propEvent(String name, int type, double count) throws JSONException {
        EventManager.emit(EventName.Event_Prop, new JSONObject().put("name", name).put("type", type).put("count", count));
    }

    public static void currencyEvent(String name, int type, double count) throws JSONException {
        EventManager.emit(EventName.Event_Currency, new JSONObject().put("name", name).put("type", type).put("count", count));
    }
}
