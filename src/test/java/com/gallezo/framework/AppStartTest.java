/*
 * Checks startup and the event bus. The launcher activity becomes the app's held activity, and
 * script callbacks emitted before AppInit are dropped, not queued. The held activity's lifecycle
 * calls reach listeners as events, in order, and on, off and emit dispatch to the registered
 * functions. Every test ends with AppHarness.reset, so the statics set here don't carry into the
 * next test.
 */
package com.gallezo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gallezo.framework.Core.AppActivity;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
    }

    @Test
    public void startHoldsTheLauncherAndCallbacksReachTheScriptOnlyAfterAppInit() throws Exception {
        AppActivity activity = AppHarness.start().get();
        assertSame(activity, BaseApplication.activity);
        assertSame(activity, BaseApplication.cocosActivity);
        // No await is used, so billing setup must already have logged its success by the time
        // setup() returns.
        assertTrue(AppHarness.logged("PayManager", "FL_INIT_GOOGLE_SUCCESS"));

        // The CALL_BACK key names the script function to call. Sent before AppInit, it must reach
        // nothing.
        EventManager.emit(EventName.Event_JS_CALL_BACK, new JSONObject("{\"CALL_BACK\":\"fl.adapter.early\",\"a\":1}"));
        assertTrue(AppHarness.scripts().isEmpty());

        BaseApplication.AppInit();
        // Traced from the next assert: the CALL_BACK key is removed and the remaining keys become
        // the argument, so {"CALL_BACK":"fl.adapter.onTest","msg":"x"} gives
        // fl.adapter.onTest({"msg":"x"}).
        EventManager.emit(EventName.Event_JS_CALL_BACK, new JSONObject("{\"CALL_BACK\":\"fl.adapter.onTest\",\"msg\":\"x\"}"));
        assertTrue(AppHarness.scripts().contains("fl.adapter.onTest({\"msg\":\"x\"})"));
        // The early callback is not replayed after AppInit.
        assertTrue(AppHarness.scripts().stream().noneMatch(s -> s.startsWith("fl.adapter.early")));
    }

    @Test
    public void lifecycleOfTheHeldActivityReachesListeners() {
        List<EventName> seen = new ArrayList<>();
        EventFunction record = (name, data) -> seen.add(name);
        for (EventName name : new EventName[]{EventName.ACTIVITY_ON_CREATE, EventName.ACTIVITY_ON_START, EventName.ACTIVITY_ON_RESUME,
                EventName.ACTIVITY_ON_PAUSE, EventName.ACTIVITY_ON_STOP, EventName.ACTIVITY_ON_DESTROY}) {
            // Registered before start, so the create event of the new activity is captured too.
            EventManager.on(name, record);
        }
        ActivityController<AppActivity> controller = AppHarness.start();
        controller.pause().stop().destroy();
        assertEquals(List.of(EventName.ACTIVITY_ON_CREATE, EventName.ACTIVITY_ON_START, EventName.ACTIVITY_ON_RESUME,
                EventName.ACTIVITY_ON_PAUSE, EventName.ACTIVITY_ON_STOP, EventName.ACTIVITY_ON_DESTROY), seen);
        // Destroying the held activity clears BaseApplication.activity.
        assertEquals(null, BaseApplication.activity);
    }

    @Test
    public void destroyingASecondActivityKeepsTheHeldOne() {
        AppActivity activity = AppHarness.start().get();
        // A different activity is set up and destroyed; BaseApplication.activity must stay the
        // launcher.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertSame(activity, BaseApplication.activity);
    }

    @Test
    public void offUnregistersAndEmitReachesTheRest() throws Exception {
        List<String> calls = new ArrayList<>();
        EventFunction first = (name, data) -> calls.add("first " + data.getInt("n"));
        EventFunction second = (name, data) -> calls.add("second " + data.getInt("n"));
        EventManager.on(EventName.GAME_LAYER_INIT, first);
        EventManager.on(EventName.GAME_LAYER_INIT, second);
        // Listeners run in the order they were registered, so "first 1" comes before "second 1".
        EventManager.emit(EventName.GAME_LAYER_INIT, new JSONObject().put("n", 1));
        EventManager.off(EventName.GAME_LAYER_INIT, first);
        EventManager.emit(EventName.GAME_LAYER_INIT, new JSONObject().put("n", 2));
        EventManager.off(EventName.GAME_LAYER_INIT, second);
        // With both listeners removed, this emit reaches no one.
        EventManager.emit(EventName.GAME_LAYER_INIT, new JSONObject().put("n", 3));
        // An event name with no listeners is a no-op and does not throw.
        EventManager.emit(EventName.NEW_INTENT, new JSONObject().put("n", 4));
        assertEquals(List.of("first 1", "second 1", "second 2"), calls);
    }
}
