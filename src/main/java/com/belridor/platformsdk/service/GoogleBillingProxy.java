/*
 * Connects Google Play billing to the SDK backend and to the app's `OnPayResultListener`.
 * `initGoogleBillingServer` registers the inner listener on the `GoogleBillingHelper` singleton
 * and starts setup. `purchases` first creates a server order, saves it locally under two keys, and
 * then launches the Play purchase with an "orderId|userId" string attached. When the helper
 * reports a consumed purchase, the listener recovers the local order and sends the purchase token
 * to the server for verification. On a positive result it deletes the saved entries and reports
 * success. The `context` and `orderInfo` fields are shared between these steps, and both public
 * methods return early when the pay listener is null.
 */
package com.belridor.platformsdk.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.belridor.platformsdk.billing.GoogleBillingHelper;
import com.belridor.platformsdk.billing.GoogleBillingListener;
import com.belridor.platformsdk.billing.OrderInfo;
import com.belridor.platformsdk.billing.OrderStorage;
import com.belridor.platformsdk.common.Constants;
import com.belridor.platformsdk.common.RequestListener;
import com.belridor.platformsdk.common.RequestResult;
import com.belridor.platformsdk.core.LFHelper;
import com.belridor.platformsdk.core.OnPayResultListener;
import com.belridor.platformsdk.model.OrderEntity;
import com.belridor.platformsdk.utils.Util;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class GoogleBillingProxy {
    private Context context;
    private final FLService service = new FLService();
    /**
     * Read once when the proxy is constructed; a listener registered on `LFHelper` afterwards is
     * not seen by this instance, which then stays inert.
     */
    private final OnPayResultListener rechargeListener = LFHelper.getInstance().getPayResultListener();
    private OrderInfo orderInfo;

    /**
     * Wires billing callbacks to this proxy and starts the helper; `purchases` will not run while
     * the helper's billing client is null.
     */
    public void initGoogleBillingServer(List<String> skuList, Context context) {
        if(rechargeListener == null){
            Util.logE("请初始化 监听接口",null);
            return;
        }
        // Kept so later callbacks can open `OrderStorage`.
        this.context = context;
        // The listener is set before `init` so that setup results already reach this proxy.
        GoogleBillingHelper.getInstance().setGoogleBillingListener(googleBillingListener);
        GoogleBillingHelper.getInstance().init(skuList, context);

    }

    /**
     * One listener instance is shared by setup and by every purchase started from this proxy.
     */
    private final FLGoogleBillingListener googleBillingListener = new FLGoogleBillingListener();

    // 继承GoogleBillingListener类
    private final class FLGoogleBillingListener extends GoogleBillingListener {
        public FLGoogleBillingListener() {
        }

        @Override
        public void onSetupSuccess() {
            Util.logD("初始化成功：" + "onSetupSuccess-listener");
            rechargeListener.onInitResult(Constants.FL_INIT_GOOGLE_SUCCESS, Util.getText("fl_init_google_success"));
        }

        @Override
        public void onSetupFail(String message) {
            // Setup failure and setup error are reported to the app with the same
            // `FL_INIT_GOOGLE_FAIL` code.
            rechargeListener.onInitResult(Constants.FL_INIT_GOOGLE_FAIL, message);

            Util.logE("onSetupFail：" + message,null);
        }

        // 如果与Google连接失败
        @Override
        public void onSetupError(String message) {
            rechargeListener.onInitResult(Constants.FL_INIT_GOOGLE_FAIL, message);
            Util.logE("onSetupFail：" + message,null);
            // The parent receives the message with an `onSetupError` prefix added.
            super.onSetupError("onSetupError：" + message);
        }

        @Override
        public void onQuerySuccess(List<SkuDetails> list) {

        }

        /**
         * Query problems are reported as pay failures with a null order id, as there is no order
         * yet.
         */
        @Override
        public void onQueryFail(int responseCode, String message) {
            rechargeListener.onResult(Constants.FL_PAYRESULT_FAIL, message, null);
            Util.logD("展示可供购买的商品失败 " + "responseCode：" + responseCode + " message：" + message);
        }

        @Override
        public void onQueryError(String message) {
            rechargeListener.onResult(Constants.FL_PAYRESULT_FAIL, message, null);
            Util.logD("展示可供购买的商品失败 " + " message：" + message);
        }

        /**
         * A `PURCHASED` state only logs here; the app hears about success later, from
         * `onConsumeSuccess`, after server verification. Only `PENDING` notifies the app
         * immediately.
         */
        @Override
        public boolean onPurchaseSuccess(Purchase purchases) {
            if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                AccountIdentifiers accountIdentifiers = purchases.getAccountIdentifiers();
                // Throws `NullPointerException` if a purchased item carries no account
                // identifiers.
                Objects.requireNonNull(accountIdentifiers);
                Util.logD("启动购买流程-当前成功订单:" + accountIdentifiers.getObfuscatedProfileId());

            } else if (purchases.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // Here you can confirm to the user that they've started the pending
                // purchase, and to complete it, they should follow instructions that are
                // given to them. You can also choose to remind the user in the future
                // to complete the purchase if you detect that it is still pending.
                rechargeListener.onResult(Constants.FL_PAYRESULT_WAITTING, "支付成功-支付中", null);
            } else {
                Util.logD("启动购买流程-购买成功 :" + "UNSPECIFIED STATE");
            }
            return super.onPurchaseSuccess(purchases);
        }

        @Override
        public boolean onPurchaseCanceled(String message) {
            Util.logD("用户取消购买");
            // Cancellation gets its own result code so the app can tell it apart from failure.
            rechargeListener.onResult(Constants.FL_PAYRESULT_CANCEL, message, null);
            return true;
        }

        @Override
        public boolean onPurchaseFail(String message) {
            Util.logE("启动购买流程-购买失败 " + " message：" + message,null);
            rechargeListener.onResult(Constants.FL_PAYRESULT_FAIL, message, null);
            return true;
        }

        /**
         * Finds the order that matches the consumed purchase, asks the server to verify the
         * purchase token, and reports the final pay result.
         */
        @Override
        public void onConsumeSuccess(Purchase purchase) {
            //校验
            OrderStorage orderStorage = new OrderStorage(context);

            // When the purchase has no profile id, the `orderInfo` field keeps whatever value the
            // previous call left in it, and the lookup by SKU below runs only if that value is
            // null.
            if (purchase.getAccountIdentifiers() != null && Util.isNotBlank(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                String[] res = purchase.getAccountIdentifiers().getObfuscatedProfileId().split("|");
                if (res.length == 2) {
                    // The first part is looked up under the key used by `saveOrderWithOrderNo` in
                    // `purchases`.
                    String orderId = res[0];
                    String userId = res[1];
                    orderInfo = orderStorage.getOrderWithOrderNo(orderId);
                    // With no saved entry, an order is rebuilt from the purchase itself: account
                    // id as user, first part as order number, and SKU as product id.
                    if (orderInfo == null) {
                        orderInfo = new OrderInfo();
                        orderInfo.setUserId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                        orderInfo.setOrderNo(orderId);
                        orderInfo.setAmount(Float.parseFloat(userId));
                        orderInfo.setProductId(purchase.getSku());
                    }
                } else {
                    // A profile id that does not yield exactly two parts clears the field, so the
                    // lookup by SKU runs instead.
                    orderInfo = null;
                }
            }
            if (orderInfo == null) {
                // Matches the `saveOrder` entry that `purchases` keyed by product id.
                orderInfo = orderStorage.getOrder(purchase.getSku());
            }


            if (orderInfo != null) {
                // The callback reads the `orderInfo` field when the server replies, not a value
                // captured at this point.
                service.rechargeCheckToken(new RequestListener() {
                    @Override
                    public void onResult(RequestResult code, String message) {

                        Util.logD("支付结束：");
                        if (RequestResult.FL_ACTION_RET_RECHARGE_SUCCESS == code) {
                            OrderStorage orderStorage = new OrderStorage(context);
                            // Both keys written in `purchases` are removed, so the same order is
                            // not found again on a later consume.
                            orderStorage.delOrder(orderInfo.getProductId());
                            orderStorage.delOrder(orderInfo.getOrderId());
                            Util.logD("支付成功：" + orderInfo.getOrderId() + " sku:" + orderInfo.getProductId());
                            rechargeListener.onResult(Constants.FL_PAYRESULT_SUCCESS, Util.getText("fl_pay_success"), orderInfo.getOrderId());
                        } else {
                            Util.logD("支付失败：" + message);
                            // The failure carries an empty order id here, whereas the other
                            // failure paths pass null.
                            rechargeListener.onResult(Constants.FL_PAYRESULT_FAIL, message, "");

                        }
                    }
                }, orderInfo, purchase.getPurchaseToken());


                // Logged as soon as the request is sent, before any verification result arrives.
                Util.logD("消耗已购买的商品成功");
            } else {
                Util.logD("消耗已购买的商品成功 但无本地订单");
                // Without a local order nothing can be verified, so the app gets a failure.
                rechargeListener.onResult(Constants.FL_PAYRESULT_FAIL, "请联系客服人员", null);
            }

            super.onConsumeSuccess(purchase);
        }

        @Override
        public void onConsumeFail(String purchaseToken) {
            // Only logged; the app receives no pay result for a failed consume.
            Util.logD("消耗已购买的商品失败 " + " purchaseToken：" + purchaseToken);


        }

        @Override
        public boolean onRecheck(String sku, Purchase purchase) {
            return super.onRecheck(sku, purchase);
        }

        @Override
        public void onBillingServiceDisconnected() {
            super.onBillingServiceDisconnected();
        }

        // 如果没能与Google连接上，或成功连接过但由于某些原因丢失了连接
        @Override
        public void onFail(String message) {
            super.onFail(message);

        }

        @Override
        public void onError(String message) {
            super.onError(message);
        }
    }

    /**
     * Creates the server order first and starts the Play purchase only after the server returns an
     * order id, so no store purchase happens without a backend order.
     */
    public void purchases(final OrderInfo orderInfo, final Activity context) {
        Util.logD("开始购买");
        if(rechargeListener == null){
            Util.logE("请初始化 监听接口",null);
            return;
        }
        // The billing client must already exist, normally after `initGoogleBillingServer`.
        if(GoogleBillingHelper.getInstance().getBillingClient()== null){
            Util.logE("请初始化 谷歌服务",null);
            return;
        }
        // The activity replaces any earlier context and is later used by `onConsumeSuccess` to
        // open `OrderStorage`.
        this.context = context;
        service.recharge(new RequestListener() {
            @Override
            public void onResult(RequestResult code, String payload) {
                Log.i("TAG", "code: " + code + ", :" + payload);
                if (RequestResult.FL_ACTION_RET_RECHARGE_SUCCESS == code) {
                    // The success payload is the raw response JSON, parsed with Gson to obtain the
                    // order id that the server created.
                    orderInfo.setOrderNo(new Gson().fromJson(payload, OrderEntity.class).getData().getOrderId());
                    //保存拿到的订单号至本地
                    OrderStorage orderStorage = new OrderStorage(context);
                    // Saved under both product id and order id so `onConsumeSuccess` can find it
                    // either way.
                    orderStorage.saveOrder(orderInfo.getProductId(), orderInfo);
                    orderStorage.saveOrderWithOrderNo(orderInfo.getOrderId(), orderInfo);
                    Util.logD("开始购买商品:" + orderInfo.getOrderId() + " sku:" + orderInfo.getProductId());
                    // 启动购买流程,orderId As AccountIdentifiers
                    String orderInfo1 = orderInfo.getOrderId() + "|" + orderInfo.getUserId();
                    // The combined "orderId|userId" string goes to the helper and is read back
                    // from the purchase's account identifiers in `onConsumeSuccess`; the shared
                    // listener is then registered again for this purchase.
                    GoogleBillingHelper.getInstance().purchase(context, orderInfo.getProductId(), orderInfo.getUserId(), orderInfo1);
                    // 开始购买流程的监听
                    GoogleBillingHelper.getInstance().setGoogleBillingListener(googleBillingListener);
                } else {
                    // The payload here is the decoded server message or a localized error text
                    // from `FLService`.
                    rechargeListener.onResult(Constants.FL_PAYRESULT_FAIL, payload, "");
                }
            }
        }, orderInfo);
    }


}
