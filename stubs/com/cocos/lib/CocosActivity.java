package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's CocosActivity (the engine is not rebuilt here): a plain Activity
 * with no game view.
 */
public class CocosActivity extends Activity {
}
