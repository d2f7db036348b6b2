package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's script bridge (the engine is not rebuilt here). There is no script
 * engine: the script it is given is written to the log, so a run reads what the game would execute.
 */
public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
