package com.belridor.platformsdk.activity;

import android.app.Activity;

/**
 * The SDK's login screen, which LFHelper.openLogin names.
 */
public class StartActivity extends Activity {
}
