package com.gallezo.framework.Core.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A listener registered with EventManager.
 */
public interface EventFunction {
    void run(EventName name, JSONObject args) throws JSONException;
}
