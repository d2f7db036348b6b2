/*
 * Connects the script's purchase calls to the platform pay SDK. The first ins() call registers
 * this object as the pay-result listener and starts both the SDK and Google billing with the held
 * activity. pay records the amount, emits a PLACE_ORDER pay event and passes the order fields to
 * recharge. onResult later turns the outcome into a pay event for analytics and a
 * fl.adapter.onPayResult script callback.
 */
package com.gallezo.framework.Pay;

import android.util.Log;

import com.belridor.platformsdk.common.Constants;
import com.belridor.platformsdk.core.LFHelper;
import com.belridor.platformsdk.core.OnPayResultListener;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ToolBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the pay SDK up with the held activity and connects Google billing. The game's script pays
 * through pay(); each result goes to the script as fl.adapter.onPayResult and to analytics as
 * Event_Pay.
 */
public class PayManager extends ToolBase implements OnPayResultListener {
    private static final String TAG = "PayManager";
    private static PayManager _ins;

    public static PayManager ins() {
        if (_ins == null) {
            _ins = new PayManager();
        }
        return _ins;
    }

    /**
     * The amount of the payment asked for last, for analytics.
     */
    private String amount = "";

    /**
     * Runs only once, on the first ins() call, so the activity held by ToolBase has to exist by
     * then.
     */
    private PayManager() {
        LFHelper.getInstance().setPayResultListener(this);
        LFHelper.getInstance().initSDK(getActivity(), AppConfig.PayAppId, false, (ret, msg) -> Log.i(TAG, ret + " " + msg));
        LFHelper.getInstance().initGooglePay(getActivity(), AppConfig.ProductIds);
    }

    public static void pay(String productId, String amount, String extParams) {
        // Kept on the instance, not per order: a second pay before the first result arrives
        // overwrites it, so the first order's success event then carries the second amount.
        ins().amount = amount;
        ins().sendPayEvent(OrderState.PLACE_ORDER, "");
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("appid", AppConfig.PayAppId);
        params.put("amount", amount);
        params.put("ext_params", extParams);
        // Copied from AppConfig.LoginToken, which stays empty until the platform login has
        // succeeded.
        params.put("login_token", AppConfig.LoginToken);
        LFHelper.getInstance().recharge(params);
    }

    @Override
    public void onInitResult(Constants ret, String msg) {
        Log.i(TAG, ret + " " + msg);
    }

    @Override
    public void onResult(Constants ret, String msg, String order) {
        // Only success and cancel produce an analytics pay event; any other result reaches only
        // the script callback below.
        if (ret == Constants.FL_PAYRESULT_SUCCESS) {
            sendPayEvent(OrderState.ORDER_PAY_SUCCESS, order);
        } else if (ret == Constants.FL_PAYRESULT_CANCEL) {
            sendPayEvent(OrderState.CANCEL_ORDER, "");
        }
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("CALL_BACK", "fl.adapter.onPayResult");
            // The script receives the result constant as text through toString.
            parameters.put("code", ret.toString());
            parameters.put("msg", msg);
            parameters.put("order", order);
            EventManager.emit(EventName.Event_JS_CALL_BACK, parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendPayEvent(OrderState state, String orderId) {
        try {
            JSONObject data = new JSONObject();
            data.put("order_state", state.toString());
            data.put("order_id", orderId);
            // The amount is sent exactly as it was given to pay; AnalyticsManager reads it with
            // optInt, so "4.99" reaches the services as 4.
            data.put("amount", amount);
            data.put("currency", "USD");
            EventManager.emit(EventName.Event_Pay, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
