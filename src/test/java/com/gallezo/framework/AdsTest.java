/*
 * Robolectric tests for ADManager. setUp starts AppHarness, runs BaseApplication.AppInit and
 * records each EVENT_AD as a short text line. Each test maps ad events to script callbacks with
 * setAdListener and drives the ads through ADManager's static calls. Where delayed work is
 * expected, it advances the main looper with idleFor. It then checks the script calls captured by
 * AppHarness and the recorded events. tearDown resets the harness between tests.
 */
package com.gallezo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallezo.framework.AD.ADManager;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Each entry is the ad type, an underscore, the event type, a space, then params.revenue read
     * with optDouble, for example "BANNER_Show 0.004"; an absent revenue prints NaN.
     */
    private final List<String> adEvents = new ArrayList<>();

    @Before
    public void setUp() {
        AppHarness.start();
        BaseApplication.AppInit();
        EventManager.on(EventName.EVENT_AD, (name, data) ->
                adEvents.add(data.getString("ad_type") + "_" + data.getString("event_type") + " " + data.getJSONObject("params").optDouble("revenue")));
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
    }

    /**
     * Keeps only the captured scripts that call the given function, matched on the name followed
     * by an opening parenthesis, so a longer name that starts with it is not counted.
     */
    private static List<String> scriptsOf(String function) {
        List<String> calls = new ArrayList<>();
        for (String script : AppHarness.scripts()) {
            if (script.startsWith(function + "(")) {
                calls.add(script);
            }
        }
        return calls;
    }

    /**
     * Advances Robolectric's main-looper clock by the given seconds and runs the posted and
     * delayed tasks that fall due in that time.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerIsLoadedHiddenThenShownRefreshedAndHidden() {
        // The banner is expected to be ready straight after setUp, with no ad event recorded yet.
        assertTrue(ADManager.isAdReady("BANNER"));
        assertTrue(adEvents.isEmpty());
        ADManager.setAdListener("BANNER", "{\"Loaded\":\"fl.adapter.bannerLoaded\",\"Show\":\"fl.adapter.bannerShow\"}");

        ADManager.showAd("BANNER");
        // After thirty seconds of looper time, Loaded must have reached the script exactly once,
        // and the Show callback's JSON must carry revenue 0.004.
        idleFor(30);
        assertEquals(1, scriptsOf("fl.adapter.bannerLoaded").size());
        assertTrue(scriptsOf("fl.adapter.bannerShow").get(0).contains("\"revenue\":0.004"));
        assertEquals(List.of("BANNER_Loaded 0.004", "BANNER_Show 0.004"), adEvents);

        // Another sixty seconds after hiding must add no bannerLoaded call, so no reload reaches
        // the script while the banner is hidden.
        ADManager.hideAd();
        idleFor(60);
        assertEquals(1, scriptsOf("fl.adapter.bannerLoaded").size());
    }

    @Test
    public void interstitialShowsWhenReadyAndLoadsAgainOnCall() {
        ADManager.setAdListener("INTERSTITIAL", "{\"Show\":\"fl.adapter.interShow\",\"Close\":\"fl.adapter.interClose\",\"Loaded\":\"fl.adapter.interLoaded\"}");
        assertTrue(ADManager.isAdReady("INTERSTITIAL"));

        // The first show uses up the ready ad, so the second showAd must add no Show or Close;
        // each of those reaches the script once.
        ADManager.showAd("INTERSTITIAL");
        assertFalse(ADManager.isAdReady("INTERSTITIAL"));
        ADManager.showAd("INTERSTITIAL");
        assertEquals(1, scriptsOf("fl.adapter.interShow").size());
        assertEquals(1, scriptsOf("fl.adapter.interClose").size());
        assertEquals(List.of("INTERSTITIAL_Show 0.004", "INTERSTITIAL_Close 0.004"), adEvents);

        // Only an explicit loadAd makes the interstitial ready again, within one second of looper
        // time.
        ADManager.loadAd("INTERSTITIAL");
        idleFor(1);
        assertEquals(1, scriptsOf("fl.adapter.interLoaded").size());
        assertTrue(ADManager.isAdReady("INTERSTITIAL"));
    }

    @Test
    public void rewardedVideoRewardsTheGameAsARewardedVideo() {
        ADManager.setAdListener("REWARDED_VIDEO", "{\"Reward\":\"fl.adapter.onReward\",\"PlayVideoEnd\":\"fl.adapter.videoEnd\"}");
        ADManager.showAd("REWARDED_VIDEO");

        assertEquals(1, scriptsOf("fl.adapter.onReward").size());
        assertEquals(1, scriptsOf("fl.adapter.videoEnd").size());
        assertEquals(List.of("REWARDED_VIDEO_Show 0.004", "REWARDED_VIDEO_PlayVideoStart 0.004", "REWARDED_VIDEO_PlayVideoEnd 0.004",
                "REWARDED_VIDEO_Reward 0.004", "REWARDED_VIDEO_Close 0.004"), adEvents);
        // The Reward event must also reach the TalkingData and Firebase logs, which shows it
        // passed through AnalyticsManager's dispatch.
        assertTrue(AppHarness.logged("TCAgent", "onEvent REWARDED_VIDEO_Reward"));
        assertTrue(AppHarness.logged("FirebaseAnalytics", "ad_format=REWARDED_VIDEO"));
        assertFalse(ADManager.isAdReady("REWARDED_VIDEO"));
    }

    @Test
    public void nativeAdIsShownAtTheTopAndReportsEachLoad() {
        ADManager.setAdListener("NATIVE", "{\"Loaded\":\"fl.adapter.nativeLoaded\",\"Show\":\"fl.adapter.nativeShow\"}");
        // showAd is called before loadAd, yet the expected event order is Loaded then Show, and
        // after showing the ad is no longer ready.
        ADManager.showAd("NATIVE");
        ADManager.loadAd("NATIVE");
        idleFor(1);

        assertEquals(1, scriptsOf("fl.adapter.nativeLoaded").size());
        assertEquals(1, scriptsOf("fl.adapter.nativeShow").size());
        assertEquals(List.of("NATIVE_Loaded 0.004", "NATIVE_Show 0.004"), adEvents);
        assertFalse(ADManager.isAdReady("NATIVE"));
    }
}
