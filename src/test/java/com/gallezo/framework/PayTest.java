/*
 * Drives purchases end to end against the local pay server and the billing client. PayManager.pay
 * places an order, the purchase flow ends paid or cancelled depending on
 * BillingClient.setStorePays, and the outcome is read from the fl.adapter.onPayResult script call
 * and from the Event_Pay events. payResult waits for the first such call and parses its argument.
 * Other tests check that an order left unconsumed before startup is settled during setup, and that
 * HttpService GET passes a body through and reports a failing HTTP status.
 */
package com.gallezo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.belridor.platformsdk.billing.OrderInfo;
import com.belridor.platformsdk.billing.OrderStorage;
import com.belridor.platformsdk.common.HttpService;
import com.belridor.platformsdk.common.RequestResult;
import com.belridor.platformsdk.core.LFHelper;
import com.belridor.platformsdk.http.TextResponseHandler;
import com.belridor.platformsdk.model.OrderEntity;
import com.belridor.platformsdk.service.FLService;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Pay.PayManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Synchronized, since await reads it on the test thread while events may be added from
     * elsewhere.
     */
    private final List<String> payEvents = Collections.synchronizedList(new ArrayList<>());
    private final Context app = RuntimeEnvironment.getApplication();

    private void startApp() {
        // Each event is recorded as "state id". An event whose order id is empty leaves a trailing
        // space, as in "PLACE_ORDER ".
        EventManager.on(EventName.Event_Pay, (name, data) -> payEvents.add(data.getString("order_state") + " " + data.getString("order_id")));
        AppHarness.start();
        // AppInit is needed, or the onPayResult call would be dropped before reaching the bridge.
        BaseApplication.AppInit();
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
    }

    /**
     * The pay result that reached the game's script.
     */
    private static JSONObject payResult() throws Exception {
        String prefix = "fl.adapter.onPayResult(";
        AppHarness.await(() -> AppHarness.scripts().stream().anyMatch(s -> s.startsWith(prefix)));
        // Takes the first match, so a test that reads a second result must clear the log first.
        String script = AppHarness.scripts().stream().filter(s -> s.startsWith(prefix)).findFirst().get();
        // Strips the call prefix and the closing parenthesis: fl.adapter.onPayResult({...}) leaves
        // just {...} to parse.
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    @Test
    public void paidRechargeSucceedsWithTheServersOrderAndForgetsIt() throws Exception {
        startApp();
        assertTrue(AppHarness.logged("PayManager", "FL_ACTION_RET_INIT_SUCCESS"));
        assertTrue(AppHarness.logged("PayManager", "FL_INIT_GOOGLE_SUCCESS Google Play billing is ready"));
        // Paying is turned on only after startup, so only this flow ends paid.
        BillingClient.setStorePays(true);

        PayManager.pay("gem_pack_1", "4.99", "{\"role\":\"r 1\"}");
        JSONObject result = payResult();
        assertEquals("FL_PAYRESULT_SUCCESS", result.getString("code"));
        assertEquals("Payment successful", result.getString("msg"));
        String order = result.getString("order");
        // The order id is the one the server issued, which begins with "ORD".
        assertTrue(order, order.startsWith("ORD"));

        OrderStorage storage = new OrderStorage(app);
        // Once the order succeeds, it is gone from storage under both the product id and the order
        // number.
        assertNull(storage.getOrder("gem_pack_1"));
        assertNull(storage.getOrderWithOrderNo(order));
        assertEquals(List.of("PLACE_ORDER ", "ORDER_PAY_SUCCESS " + order), payEvents);
        // An amount of "4.99" is reported as 4.
        assertTrue(AppHarness.logged("TCAgent", "onOrderPaySucc " + order + " 4 USD GooglePlay"));
        assertTrue(AppHarness.logged("FirebaseAnalytics", "transaction_id=" + order));
    }

    @Test
    public void unpaidFlowIsCancelled() throws Exception {
        startApp();
        // Paying is off after reset, so the purchase flow ends USER_CANCELED.
        PayManager.pay("gem_pack_1", "4.99", "");
        assertEquals("FL_PAYRESULT_CANCEL", payResult().getString("code"));
        assertEquals(List.of("PLACE_ORDER ", "CANCEL_ORDER "), payEvents);
        // The double space is the empty order id.
        assertTrue(AppHarness.logged("TCAgent", "onCancelOrder  4 USD"));
    }

    @Test
    public void blankAmountAndServerRefusalFail() throws Exception {
        startApp();
        PayManager.pay("gem_pack_1", "", "");
        JSONObject blank = payResult();
        assertEquals("FL_PAYRESULT_FAIL", blank.getString("code"));
        assertEquals("Product and amount must not be blank", blank.getString("msg"));

        // Otherwise payResult would find the blank-amount result again.
        ShadowLog.clear();
        // Calls recharge directly with an app id the server doesn't know; the server's message
        // comes back as msg.
        LFHelper.getInstance().recharge(Map.of("product_id", "gem_pack_1", "appid", "OTHER_APP", "amount", "1"));
        JSONObject refused = payResult();
        assertEquals("FL_PAYRESULT_FAIL", refused.getString("code"));
        assertEquals("unknown app", refused.getString("msg"));
    }

    @Test
    public void unconsumedPurchaseIsCheckedAtSetUp() throws Exception {
        // The order is made on the pay server before the app is set up.
        assertTrue(AppHarness.payServer.url().startsWith("http://127.0.0.1:"));
        // Reading AppHarness.payServer above initializes AppHarness, which starts the server and
        // sets the base URL before FLService is used here.
        OrderInfo order = new OrderInfo();
        order.setProductId("gem_pack_2");
        order.setAppId(AppConfig.PayAppId);
        order.setAmount(1.99f);
        order.setUserId("u-1");
        AtomicReference<String> reply = new AtomicReference<>();
        // Any result other than success stores "refused", which won't parse as an order below.
        new FLService().recharge((ret, payload) -> reply.set(ret == RequestResult.FL_ACTION_RET_RECHARGE_SUCCESS ? payload : "refused"), order);
        AppHarness.await(() -> reply.get() != null);
        String orderId = new Gson().fromJson(reply.get(), OrderEntity.class).getData().getOrderId();
        order.setOrderNo(orderId);
        // The order is saved under the product id and under the order number, as the app keeps an
        // order in progress.
        new OrderStorage(app).saveOrder("gem_pack_2", order);
        new OrderStorage(app).saveOrderWithOrderNo(orderId, order);

        BillingClient.setStorePays(true);
        // Paid with a no-op listener, so nothing settles it; the purchase stays owned. The profile
        // id carries "orderId|u-1".
        BillingClient.newBuilder(app).setListener((result, purchases) -> { }).build().launchBillingFlow(null, BillingFlowParams.newBuilder()
                .setSkuDetails(new SkuDetails("{\"productId\":\"gem_pack_2\"}")).setObfuscatedAccountId("u-1").setObfuscatedProfileId(orderId + "|u-1").build());

        // Setup now finds the owned purchase and settles it against the server.
        startApp();
        AppHarness.await(() -> payEvents.contains("ORDER_PAY_SUCCESS " + orderId));
        assertNull(new OrderStorage(app).getOrderWithOrderNo(orderId));
        // A new client sees an empty owned list because owned purchases are shared by all clients;
        // the purchase was consumed.
        assertTrue(BillingClient.newBuilder(app).setListener((r, p) -> { }).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
    }

    @Test
    public void httpServiceGetSendsParamsAndReportsAFailedStatus() {
        startApp();
        assertEquals("a1b2c3d4e5f60718", LFHelper.getInstance().getDeviceId());
        List<String> answers = Collections.synchronizedList(new ArrayList<>());
        TextResponseHandler handler = new TextResponseHandler() {
            @Override
            public void onSuccess(String content) {
                answers.add(content);
            }

            @Override
            public void onFailure(Throwable error) {
                answers.add("failed " + error.getMessage());
            }
        };
        // The server answers this unsigned request with HTTP success and an error body, so
        // onSuccess receives {"code":1001,"msg":"sign error"}.
        HttpService.get("api/payment/order", Map.of("a", "b c"), Map.of("X-Trace", "1"), handler);
        // An unknown path gives HTTP 404, which goes to onFailure.
        HttpService.get("api/payment/missing", null, handler);
        // The two answers can arrive in either order, so the asserts below use contains and
        // anyMatch.
        AppHarness.await(() -> answers.size() == 2);
        assertTrue(answers.toString(), answers.contains("{\"code\":1001,\"msg\":\"sign error\"}"));
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("failed HTTP 404")));
    }
}
