/*
 * Wraps the Play Billing client in one shared instance. init stores the product ids, builds the
 * client once and connects. A successful connection reports setup to the registered
 * GoogleBillingListener, then consumes owned purchases and loads product details for the stored
 * ids. purchase launches the billing flow from the cached product details, or looks up that one id
 * first when it is not cached. Flow results arrive in InitListener, and purchased items lead back
 * to queryPurchasesInApp, which consumes every item in the PURCHASED state. Every outcome goes to
 * the listener, so it must be set before init or connection runs.
 */
package com.belridor.platformsdk.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belridor.platformsdk.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GoogleBillingHelper {
    /**
     * Eagerly created singleton; it is also the lock object used by init.
     */
    private final static GoogleBillingHelper googleBillingHelper = new GoogleBillingHelper();
    //需要初始化
    private static BillingClient.Builder builder;
    /**
     * Receives every purchase-flow result; attached to the client when it is built.
     */
    private final InitListener initListener = new InitListener();
    /**
     * Product ids queried by queryInventory; starts empty and is replaced as a whole by each init
     * call.
     */
    private static List<String> inAppSKUS = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Product details that purchase searches. Each successful query overwrites this list,
     * including the single-id lookup inside purchase, so after that lookup it holds only that one
     * product.
     */
    private List<SkuDetails> skuDetailsList = new ArrayList<>();
    private GoogleBillingListener googleBillingListener;

    private GoogleBillingHelper() {
    }

    public static GoogleBillingHelper getInstance() {
        return googleBillingHelper;
    }

    public static void setInAppSKUS(List<String> inAppSKUS) {
        GoogleBillingHelper.inAppSKUS = inAppSKUS;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public List<SkuDetails> getSkuDetailsList() {
        return skuDetailsList;
    }

    public void setSkuDetailsList(List<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
    }

    public void setGoogleBillingListener(GoogleBillingListener googleBillingListener) {
        this.googleBillingListener = googleBillingListener;
    }

    /**
     * 初始化并建立连接
     * 由于执行购买、查询等事务需要billingClient实例和连接，因此可以在初始化后就进行连接
     *
     * @param skus
     * @param context
     */
    public void init(List<String> skus, Context context) {
        // The ids are replaced on every call, even when a client already exists, so the next
        // product query uses the new list.
        setInAppSKUS(skus);
        // Double-checked creation: the outer test skips the lock once a client exists, and the
        // inner test stops two threads from both building one.
        if (null == billingClient) {
            Util.logD("初始化谷歌服务Google Pay");
            synchronized (googleBillingHelper) {
                if (null == billingClient) {
                    builder = BillingClient.newBuilder(context);
                    // The library requires pending purchases to be enabled before build;
                    // purchase-flow results are routed to initListener.
                    billingClient = builder.setListener(initListener).enablePendingPurchases().build();
                } else {
                    builder.setListener(initListener);
                }
            }
        } else {
            Util.logD("初始化谷歌服务Google Pay，已经初始化");
            builder.setListener(initListener);
        }
        // Holding the same lock serialises the connection call with client creation.
        synchronized (googleBillingHelper) {
            connection();
        }
    }

    /**
     * 连接谷歌服务
     * 连接调起Client一次性接口
     */
    public void connection() {
        // When init has not built a client, the failure goes to onSetupError instead of throwing.
        if (null == billingClient) {
            googleBillingListener.onSetupError("连接谷歌服务失败:billingClient==null");
            return;
        }
        // Only a client that is not ready starts a new asynchronous connection; a ready client
        // reports success at once.
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        googleBillingListener.onSetupSuccess();//通知上层客户端以便于调起购买的相关流程
                        // These follow-up queries run only after an OK setup. Owned purchases are
                        // checked before the product list.
                        queryPurchasesInApp();//查询已购买的商品
                        queryInventory(); //查询货架上的商品
                        Util.logD("连接谷歌服务成功");
                    } else {
                        Util.logD("连接谷歌服务失败:onSetupFail:code=" + billingResult.getResponseCode() + "| msg" + billingResult.getDebugMessage());
                        googleBillingListener.onSetupFail("连接谷歌服务失败:onSetupFail:code=" + billingResult.getResponseCode() + "| msg" + billingResult.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A dropped connection is reported as a setup failure. Nothing reconnects
                    // here; queryPurchasesInApp reconnects when it later finds the client not
                    // ready.
                    googleBillingListener.onSetupFail("连接谷歌服务失败:onBillingServiceDisconnected");
                    Util.logD("连接谷歌服务失败:onBillingServiceDisconnected");
                }
            });
        } else {
            //如果储存的billingClient可用，通知上层客户端以便于调起购买的相关流程
            googleBillingListener.onSetupSuccess();
            // Unlike a fresh connection, this path refreshes only the product details and does not
            // check owned purchases.
            queryInventory(); //查询货架上的商品
            Util.logD("连接谷歌服务成功:billing Client is ready");
        }
    }

    /**
     * 展示可供购买的商品
     */
    private void queryInventory() {
        if (null == billingClient) {
            googleBillingListener.onQueryError("展示可供购买的商品:billingClient null");
            Util.logD("初始化失败-查询商品失败:billingClient null");
        }
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        // All stored ids are queried as one-time in-app products, not subscriptions.
        skuDetailsParams.setSkusList(inAppSKUS).setType(BillingClient.SkuType.INAPP);
        //查询完毕后进入listener回调方法
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                // A null list counts as a failure even when the code is OK.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                    googleBillingListener.onQueryFail(result.getResponseCode(), result.getDebugMessage());
                } else {
                    // The cache is replaced before the listener is notified, so a purchase started
                    // from onQuerySuccess finds the products.
                    setSkuDetailsList(skuDetailsList);//保存商品
                    googleBillingListener.onQuerySuccess(skuDetailsList);
                }
            }
        });
    }

    /**
     * 用户购买商品
     *
     * @param activity
     * @param sku
     */
    public void purchase(Activity activity, String sku, String accountId, String profileId) {
        // Without a client this only logs an error; the listener is not told.
        if (null == billingClient) {
            Util.logE("请初始化 billingClient", null);
            return;
        }
        if (billingClient.isReady()) {
            //是否查询到服务器上的商品
            boolean isQueryToServer = false;
            // Linear search by product id. The account and profile ids are attached to the flow so
            // the resulting purchase carries them.
            for (SkuDetails skuDetails : skuDetailsList) {
                //寻找即将购买的商品
                if (skuDetails.getSku().equals(sku)) {
                    isQueryToServer = true;
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .setObfuscatedAccountId(accountId)
                            .setObfuscatedProfileId(profileId)
                            .build();
                    billingClient.launchBillingFlow(activity, billingFlowParams);
                }
            }
            //本地商品列表中没有该商品时，重新查询该商品后再发起购买
            if (!isQueryToServer) {
                List<String> skuList = new ArrayList<>();
                skuList.add(sku);
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList.size() > 0) {
                                // The cache is replaced with this one-item result before the flow
                                // launches.
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(0))
                                        .setObfuscatedAccountId(accountId)
                                        .setObfuscatedProfileId(profileId)
                                        .build();
                                //存储skuDetailsList信息
                                setSkuDetailsList(skuDetailsList);
                                billingClient.launchBillingFlow(activity, billingFlowParams);
                            } else {
                                googleBillingListener.onPurchaseFail("该商品不存在");
                            }
                        } else {
                            // The failure message carries the response code, the debug message and
                            // the returned list.
                            googleBillingListener.onPurchaseFail("支付时候查询商品 code = "
                                    + billingResult.getResponseCode()
                                    + " ,  msg = " + billingResult.getDebugMessage()
                                    + " , skuDetailsList = " + skuDetailsList
                            );
                        }
                    }
                });
            }
        } else {
            // A client that is not ready is reported as a purchase failure; no reconnect is tried
            // here.
            googleBillingListener.onPurchaseFail("billingClient is not ready");
        }
    }

    /**
     * 检查是否曾有成功购买的，并消费已购买的订单
     */
    public void queryPurchasesInApp() {
        Util.logD("查询已经购买到的商品");
        if (billingClient == null) {
            Util.logE("请初始化 billingClient", null);
            return;
        }
        // When not connected this only reconnects. The purchase check then runs again from the OK
        // setup callback.
        if (!billingClient.isReady()) {
            connection();
        } else {
            // Synchronous call returning the owned in-app purchases.
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<Purchase> purchaseList = result.getPurchasesList();
                if (null != purchaseList && !purchaseList.isEmpty()) {
                    for (Purchase purchase : purchaseList) {
                        // Only completed purchases are consumed; pending ones are logged and left
                        // for a later check.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            Util.logD("开始消费订单");
                            // requireNonNull throws NullPointerException when the purchase carries
                            // no account identifiers.
                            consumeAsync(purchase, Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId(), purchase.getAccountIdentifiers().getObfuscatedProfileId());
                        } else {
                            Util.logD("未支付的订单:" + Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedProfileId());
                        }
                    }
                } else {
                    Util.logD("无未支付的订单");
                }
            }
        }
    }

    /**
     * Consumption uses only the purchase token. On an OK result the same purchase object is passed
     * to onConsumeSuccess; any other code goes to onConsumeFail as "code-message".
     */
    private void consumeAsync(Purchase purchase, String playload, String developerPayLoad) {
        if (Objects.isNull(billingClient)) {
            googleBillingListener.onConsumeFail("billingClient is null");
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    googleBillingListener.onConsumeSuccess(purchase);
                } else {
                    googleBillingListener.onConsumeFail(billingResult.getResponseCode() + "-" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Maps each flow result to the listener in three cases: OK with purchases, user cancel, or any
     * other code as a failure.
     */
    private class InitListener implements PurchasesUpdatedListener {

        /**
         * 购买后回调，用户取消支付也回调
         *
         * @param billingResult
         * @param purchaseList
         */
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
            // requireNonNull throws if an OK result has a null list. An OK result with an empty
            // list falls through to onPurchaseFail.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && Objects.requireNonNull(purchaseList).size() > 0) {
                for (Purchase purchase : purchaseList) {
                    // onPurchaseSuccess fires for every purchase in the list, pending ones
                    // included; only PURCHASED ones lead to consumption.
                    googleBillingListener.onPurchaseSuccess(purchase);
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Util.logD("处理购买交易商品成功");
                        // This rescans all owned items instead of consuming this one purchase.
                        // With two purchased items in the list, the scan runs twice.
                        queryPurchasesInApp();
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                googleBillingListener.onPurchaseCanceled("用户取消支付");
            } else {
                googleBillingListener.onPurchaseFail("responseCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                Util.logD("处理购买交易,responseCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
            }
        }
    }
}
