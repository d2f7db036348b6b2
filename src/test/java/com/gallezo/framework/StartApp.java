package com.gallezo.framework;

import com.gallezo.framework.Core.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host and prints its log: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppHarness.start();
        BaseApplication.AppInit();
        AppHarness.await(() -> AppHarness.scripts().stream().anyMatch(s -> s.startsWith("fl.adapter.onSystemInfo")));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
