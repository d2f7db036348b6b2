/*
 * Holds the SDK's process-wide state in one lazily created instance: the app id, the debug flag,
 * the host Activity and the listeners the game registers. initSDK must run first, because
 * initGooglePay and recharge use the stored Activity as their context. Payment goes through a new
 * GoogleBillingProxy on each call. initGooglePay starts billing setup with the product list, and
 * recharge builds an OrderInfo from the game's parameters and hands it over. Pay outcomes reach
 * the game only through payResultListener, which must be set before recharge.
 */
package com.belridor.platformsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.belridor.platformsdk.activity.StartActivity;
import com.belridor.platformsdk.billing.OrderInfo;
import com.belridor.platformsdk.common.Constants;
import com.belridor.platformsdk.service.GoogleBillingProxy;
import com.belridor.platformsdk.utils.Util;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;

public class LFHelper {

    private String gameId;
    private String appid;
    /**
     * Declared volatile so that a thread which sees a non-null value also sees the fully built
     * object; the double check in getInstance relies on this.
     */
    protected static volatile LFHelper flsdk;
    public boolean isDebug = false;
    private String channel;
    public String login_token;

    public Activity context;

    private String language;
    private String orientation = "portrait";

    /*******************
     * 对外暴露的接口回调
     ************/
    private OnResultListener loginResultListener;
    private OnResultListener logoutResultListener;
    private OnResultListener guestBindResultListener;
    private OnPayResultListener payResultListener;


    /**
     * 单例.
     *
     * @return the instance
     */
    public static LFHelper getInstance() {
        // The check outside the lock lets later calls skip synchronization. The check inside the
        // lock ensures that two threads racing here create only one instance.
        if (flsdk == null) {
            synchronized (LFHelper.class) {
                if (flsdk == null) {
                    flsdk = new LFHelper();
                }
            }
        }
        return flsdk;
    }

    /**
     * 初始化SDK
     *
     * @param activity activity
     * @param appid    appid:应用ID;
     * @param debug    是否是调试模式
     * @param listener listener
     */
    public void initSDK(Activity activity, String appid, boolean debug, OnResultListener listener) {
        // Both an Activity and a non-blank appid are required. Otherwise the listener gets
        // FL_ACTION_RET_INIT_FAIL with "parameters_missing" and no state changes. On success it
        // gets FL_ACTION_RET_INIT_SUCCESS.
        if (activity != null && !Util.isBlank(appid)) {
            this.appid = appid;
           setDebug(debug);
            this.context = activity;
            listener.onResult(Constants.FL_ACTION_RET_INIT_SUCCESS, "");

        } else {
            listener.onResult(Constants.FL_ACTION_RET_INIT_FAIL,"parameters_missing");
        }
    }

    /**
     * Select account.
     *
     */
    public void selectAccount() {

    }
    public void  initGooglePay(Activity activity, List<String> list){
        // The given Activity replaces the stored one even when it is null. In that case the error
        // is logged and billing is not started.
        this.context=activity;
        if(this.context==null){
            Util.logE("请初始化SDK",null);
            return;
        }
        GoogleBillingProxy googleBillingProxy=new GoogleBillingProxy();
        googleBillingProxy.initGoogleBillingServer(list,this.context);

    }
    public void login(OnResultListener listener){

    }
    public void logout() {
    }

    /**
     * 充值接口
     * 参数说明 product_id,appid,amount,ext_params,login_token
     * amount :金额，必须是数字。
     * @param params 支付参数
     */
    public void recharge(Map<String, String> params) {
        OrderInfo order = new OrderInfo();
        // The order's user id is the device identifier from Util, the same value getDeviceId
        // returns.
        order.setUserId(Util.getUniqueId());
        order.setProductId(params.get("product_id"));
        order.setAppId(params.get("appid"));
        // A blank amount becomes 0f, and "4.99" becomes 4.99f. A non-numeric amount makes
        // parseFloat throw NumberFormatException before any listener is called.
        order.setAmount(Util.isBlank(params.get("amount")) ? 0f : Float.parseFloat(params.get("amount")));
        order.setExt_params(params.get("ext_params"));
        // The token is stored before any check, so it stays set even when the charge is rejected
        // below.
        login_token=params.get("login_token");
        // Without a pay listener the outcome has nowhere to go, so the call only logs and returns.
        if(payResultListener == null){
            Util.logE("请初始化 payResultListener",null);
            return;
        }
        // Only product_id and amount are checked here. appid and ext_params are passed into the
        // order as they are.
        if (Util.isBlank(params.get("product_id")) || Util.isBlank(params.get("amount"))) {
            Util.logD("recharge-缺少参数 title amount cp_order");
            // The order argument is empty because no purchase was started.
            payResultListener.onResult(Constants.FL_PAYRESULT_FAIL, Util.getText("fl_recharge_params_error_blank"),"");
            return;
        } else {
            GoogleBillingProxy googleBillingProxy=new GoogleBillingProxy();
            // The purchase runs on the Activity stored by initSDK or initGooglePay.
            googleBillingProxy.purchases(order,context);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 获取设备的唯一ID
     *
     * @return the device id
     */
    public String getDeviceId() {
        return Util.getUniqueId();
    }

    /**
     * Open login.
     */
    private void openLogin() {
        // Starts StartActivity from the stored host Activity, so initSDK must have run first.
        Intent intent = new Intent(context, StartActivity.class);
        safedk_Activity_startActivity(context, intent);
    }


    /**
     * Open user center.
     */
    public void openUserCenter() {
    }


    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    public String getAppid() {
        return appid;
    }


    public String getChannel() {
        return channel;
    }

    public OnResultListener getLoginResultListener() {
        return loginResultListener;
    }

    public void setLoginResultListener(OnResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }

    public OnResultListener getLogoutResultListener() {
        return logoutResultListener;
    }

    public void setLogoutResultListener(OnResultListener logoutResultListener) {
        this.logoutResultListener = logoutResultListener;
    }

    public OnResultListener getGuestBindResultListener() {
        return guestBindResultListener;
    }

    public void setGuestBindResultListener(OnResultListener guestBindResultListener) {
        this.guestBindResultListener = guestBindResultListener;
    }

    public OnPayResultListener getPayResultListener() {
        return payResultListener;
    }

    public void setPayResultListener(OnPayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Writes a debug log entry, then starts the Activity. A null intent is ignored, while a null
     * activity throws NullPointerException.
     */
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
