/*
 * Robolectric tests that emit analytics events and check the messages AppHarness captured under
 * the FirebaseAnalytics, TCAgent and AppsFlyer tags. They cover how event names and params are
 * mapped, the wording for plot results, the running ad-revenue total, and the user id sent at
 * AppInit. tearDown restores AppConfig.isGooglePlay, because one test changes that shared static.
 */
package com.gallezo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.Core.Tools.SystemTool;
import com.gallezo.framework.DataAnalytics.AnalyticsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    @After
    public void tearDown() throws Exception {
        // isGooglePlay is a static shared by every test; appInitSendsAStableUserIdOnBothPaths sets
        // it to false, so it is put back before the harness reset.
        AppConfig.isGooglePlay = true;
        AppHarness.reset();
    }

    /**
     * Checks each message under its own tag; the failure text is the expected message.
     */
    private static void assertBoth(String firebase, String talkingData) {
        assertTrue(firebase, AppHarness.logged("FirebaseAnalytics", firebase));
        assertTrue(talkingData, AppHarness.logged("TCAgent", talkingData));
    }

    @Test
    public void scriptEventsReachFirebaseTalkingDataAndAppsFlyer() throws Exception {
        // The name has a colon and the param values are text. Firebase is expected to log
        // shop_open with lvl as the number 3.0, while TalkingData keeps shop:open and the string
        // 3.
        AnalyticsManager.customEvent("shop:open", "{\"lvl\":\"3\",\"from\":\"menu\"}");
        assertBoth("logEvent shop_open Bundle[{lvl=3.0, from=menu}]", "onEvent shop:open label= {lvl=3, from=menu}");
        assertTrue(AppHarness.logged("AppsFlyer", "logEvent shop:open {lvl=3.0, from=menu}"));

        AnalyticsManager.propEvent("sword", 0, 2);
        assertBoth("logEvent use_Prop", "onEvent use_Prop");
        AnalyticsManager.currencyEvent("gold", 1, 50);
        assertBoth("logEvent earn_virtual_currency Bundle[{virtual_currency_name=gold, value=50.0}]", "onEvent get_Currency");
    }

    @Test
    public void plotResultsAreFailForZeroAndWinForOne() throws Exception {
        // A state of 0 starts a plot and 1 ends it. On an end, result 0 is expected as success=0
        // and Fail, and 1 as success=1 and Win.
        AnalyticsManager.plotEvent("intro", 0, 0, "{}");
        assertBoth("logEvent level_start Bundle[{level_name=intro}]", "onEvent Plot_intro_Start");
        AnalyticsManager.plotEvent("intro", 1, 0, "{}");
        assertBoth("logEvent level_end Bundle[{success=0, level_name=intro}]", "result=Fail");
        AnalyticsManager.plotEvent("boss", 1, 1, "{}");
        assertBoth("logEvent level_end Bundle[{success=1, level_name=boss}]", "result=Win");
    }

    /**
     * Emits a BANNER Show event on the bus directly, not through ADManager. The enum constants put
     * into the JSON are read back by getString as their names.
     */
    private static void emitShow(double revenue) throws Exception {
        JSONObject params = new JSONObject().put("revenue", revenue).put("network_name", "AppLovin").put("unit_id", "u");
        EventManager.emit(EventName.EVENT_AD, new JSONObject().put("ad_type", ADType.BANNER).put("event_type", ADEventType.Show).put("params", params));
    }

    @Test
    public void adRevenueTotalIsLoggedAtOneCentAndStartsAgain() throws Exception {
        // The MREC shown at the start counted already.
        BaseApplication.activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        // Worked total against the 0.01 mark, at 0.004 per show: two shows give 0.008, still
        // below; the third gives 0.012 and logs Total_Ads_Revenue_001 once. The total then starts
        // from zero, so shows four and five reach 0.008 and the sixth logs it a second time.
        emitShow(0.004);
        emitShow(0.004);
        assertBoth("logEvent ad_impression Bundle[{value=0.004, ad_format=BANNER, currency=USD, ad_platform=AppLovin}]", "onEvent BANNER_Show");
        assertFalse(AppHarness.logged("FirebaseAnalytics", "Total_Ads_Revenue_001"));
        emitShow(0.004);
        assertEquals(1, AppHarness.logs("FirebaseAnalytics").stream().filter(m -> m.contains("Total_Ads_Revenue_001")).count());
        emitShow(0.004);
        emitShow(0.004);
        assertEquals(1, AppHarness.logs("FirebaseAnalytics").stream().filter(m -> m.contains("Total_Ads_Revenue_001")).count());
        emitShow(0.004);
        assertEquals(2, AppHarness.logs("FirebaseAnalytics").stream().filter(m -> m.contains("Total_Ads_Revenue_001")).count());
    }

    /**
     * Runs AppInit and waits until a new script has been captured. It checks that this script is
     * the onSystemInfo call carrying DeviceData.USER_ID and that both services got the same id.
     */
    private static String appInitUserId() {
        int before = AppHarness.scripts().size();
        BaseApplication.AppInit();
        AppHarness.await(() -> AppHarness.scripts().size() > before);
        String script = AppHarness.scripts().get(before);
        assertTrue(script, script.startsWith("fl.adapter.onSystemInfo({\"USER_ID\":\"" + DeviceData.USER_ID + "\""));
        assertBoth("setUserId " + DeviceData.USER_ID, "onEvent Device_ID label= {id=" + DeviceData.USER_ID + "}");
        return DeviceData.USER_ID;
    }

    @Test
    public void appInitSendsAStableUserIdOnBothPaths() {
        String advertisingId = appInitUserId();
        assertEquals(advertisingId, appInitUserId());

        AppConfig.isGooglePlay = false;
        String androidIdHash = appInitUserId();
        assertEquals(SystemTool.md5("a1b2c3d4e5f60718"), androidIdHash);
        assertEquals(androidIdHash, appInitUserId());
        assertNotEquals(advertisingId, androidIdHash);
    }
}
