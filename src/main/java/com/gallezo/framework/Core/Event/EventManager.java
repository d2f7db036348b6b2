/*
 * Keeps one lazily created registry that maps each event name to its listeners in the order they
 * registered. Callers use on to subscribe, off to unsubscribe and emit to run every listener for a
 * name with a JSON argument.
 */
package com.gallezo.framework.Core.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {

    private Map<EventName, ArrayList<EventFunction>> map = new HashMap<EventName, ArrayList<EventFunction>>();
    private static EventManager _ins;
    private static EventManager ins() {

        if (_ins == null) {
            _ins = new EventManager();
        }
        return _ins;
    }

    // 注册事件
    public static void on(EventName name, EventFunction func) {
        ArrayList<EventFunction> list = ins().map.get(name);
        if (list == null) {
            list = new ArrayList<EventFunction>();
            ins().map.put(name, list);
        }
        // Duplicates are not filtered, so registering the same function twice makes emit call it
        // twice.
        list.add(func);
    }

    // 注销事件
    public static void off(EventName name, EventFunction func) {
        ArrayList<EventFunction> list = ins().map.get(name);
        if (list != null && list.size() > 0) {
            for (EventFunction ef : list) {
                // Only the first equal entry is removed, and the return right after keeps the loop
                // from going on over the list it just changed.
                if (ef.equals(func)) {
                    list.remove(ef);
                    if (list.size() <= 0) {
                        ins().map.remove(name);
                    }
                    return;
                }
            }
        }
    }

    // 触发事件
    public static void emit(EventName name, JSONObject args) {
        ArrayList<EventFunction> list = ins().map.get(name);

        if (list != null && list.size() > 0) {
            for (EventFunction ef : list) {
                try {
                    // A JSONException from one listener is printed, and the loop goes on to the
                    // next listener.
                    ef.run(name, args);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void emit(EventName name) {
        // Listeners get an empty object, not null, when the caller has no arguments.
        emit(name, new JSONObject());
    }
}
