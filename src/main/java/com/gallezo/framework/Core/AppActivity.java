/*
 * Launcher activity that registers itself in BaseApplication.cocosActivity before the engine
 * starts. It republishes each activity result on the event bus as an ACTIVITY_ON_RESULT event,
 * with requestCode, resultCode and data keys.
 */
package com.gallezo.framework.Core;

import android.content.Intent;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's launcher activity: it is the script bridge's activity and relays activity results.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything that reads it during the engine's start-up
        // already finds this activity.
        BaseApplication.cocosActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("requestCode", requestCode);
            parameters.put("resultCode", resultCode);
            // The Intent is put as it is; when it is null, JSONObject.put removes the key, so
            // listeners must allow data to be absent.
            parameters.put("data", data);
            EventManager.emit(EventName.ACTIVITY_ON_RESULT, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
