/*
 * Gives tool classes static access to the application, its context and the activities held as
 * static fields on BaseApplication, which must be set before any tool uses them.
 */
package com.gallezo.framework.Core.Tools;

import android.app.Activity;
import android.content.Context;

import com.gallezo.framework.Core.BaseApplication;

public class ToolBase {
  protected static Context getContext() {
    return getApplication().getApplicationContext();
  }

  protected static Context getApplication() {
    return BaseApplication.application;
  }

  protected static Activity getActivity() {
    return BaseApplication.activity;
  }

  protected static Activity getMainActivity() {
    return BaseApplication.cocosActivity;
  }
}
