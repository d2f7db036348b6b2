/*
 * Boots the app under Robolectric the way a device would and lets tests read what it produced.
 * Loading the class starts one local pay server for the whole JVM and points the
 * platformsdk.base_url system property at it, so that is done before any test runs app code.
 * start() writes a fixed ANDROID_ID, then drives the launcher activity through setup. The logs,
 * scripts and logged methods read ShadowLog; the scripts are the lines logged under the bridge's
 * tag. await pumps the main looper until a condition holds, and reset nulls the singletons and
 * flags so the next test begins as a fresh process.
 */
package com.gallezo.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.belridor.platformsdk.billing.GoogleBillingHelper;
import com.belridor.platformsdk.core.LFHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.gallezo.framework.Account.AccountManager;
import com.gallezo.framework.Core.AppActivity;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.DataAnalytics.AnalyticsManager;
import com.gallezo.framework.DataAnalytics.GoogleAnalytics;
import com.gallezo.framework.Pay.PayManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import payserver.PayServer;

/**
 * Starts the app as its host does: the pay server stand-in, the device's ANDROID_ID, and the
 * launcher activity. Reads what reached the script bridge and the log, and clears the app's
 * statics after each test, as a new process would.
 */
public class AppHarness {
    /**
     * Shared by every test in the JVM, because it is started once, when the class is first
     * initialized.
     */
    public static final PayServer payServer;

    static {
        try {
            payServer = PayServer.start(AppConfig.PayAppId);
        } catch (Exception e) {
            // A failure here surfaces as ExceptionInInitializerError, and any later use of the
            // class gives NoClassDefFoundError.
            throw new IllegalStateException(e);
        }
        // Set only after the server is up, so the URL carries the port it actually bound.
        System.setProperty("platformsdk.base_url", payServer.url());
    }

    public static ActivityController<AppActivity> start() {
        // The same id goes into both the Secure and the System table, so code reading either one
        // sees "a1b2c3d4e5f60718"; PayTest checks that getDeviceId returns it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4e5f60718");
        // setup() runs create, start, postCreate, resume and visible in turn.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    public static List<String> logs(String tag) {
        // Only the messages are kept, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    public static List<String> scripts() {
        return logs(CocosJavascriptJavaBridge.TAG);
    }

    public static boolean logged(String tag, String text) {
        // A substring match, so "FL_INIT_GOOGLE_SUCCESS" also matches a longer message that
        // contains it.
        return logs(tag).stream().anyMatch(m -> m.contains(text));
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads finish.
     */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds. The condition is checked first, so one that already holds
        // returns without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks queued on the main looper, so callbacks that other threads posted
            // there are delivered before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{EventManager.class, AccountManager.class, AnalyticsManager.class,
                GoogleAnalytics.class, Class.forName("com.gallezo.framework.DataAnalytics.TalkingData"),
                PayManager.class, LFHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose type is the class itself are cleared, so the next
                // getInstance call builds a new object.
                if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // GoogleBillingHelper keeps its instance; only that instance's billingClient is dropped.
        Field client = GoogleBillingHelper.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        client.set(GoogleBillingHelper.getInstance(), null);
        // Turns paying off again, so a test that turned it on doesn't leave later purchase flows
        // paid.
        BillingClient.setStorePays(false);
        BaseApplication.activity = null;
        BaseApplication.cocosActivity = null;
        // With GameInit false, AppInit has to run again before script callbacks are delivered.
        AppConfig.GameInit = false;
    }
}
