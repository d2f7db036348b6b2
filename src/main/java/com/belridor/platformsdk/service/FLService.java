/*
 * Wraps the two backend payment endpoints used by the Google Play flow: `recharge` creates a
 * server order, and `rechargeCheckToken` sends the store purchase token for server-side
 * verification. Each method fills a parameter map, adds a signature computed over the fields
 * already in the map, and posts it through `HttpService`. It then turns the outcome into a
 * `RequestResult` for the caller's `RequestListener`. A JSON code of 1000 yields success with the
 * raw body, any other code yields failure with the decoded `msg`, and parse or transport errors
 * yield failure with localized text.
 */
package com.belridor.platformsdk.service;

import com.belridor.platformsdk.billing.OrderInfo;
import com.belridor.platformsdk.common.HttpService;
import com.belridor.platformsdk.common.RequestListener;
import com.belridor.platformsdk.common.RequestResult;
import com.belridor.platformsdk.http.JsonObjectResponseHandler;
import com.belridor.platformsdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了接口
 */
public class FLService {
    /**
     * Path for order creation; the success body is later parsed by the caller to obtain the new
     * order id.
     */
    private static final String RECHARGE = "api/payment/order";

    /**
     * Path for verifying a completed store purchase against an order created through `RECHARGE`.
     */
    private static final String RECHARGE_CHECK_TOKEN = "api/payment/orderCheck";


    public void guestLogin(final RequestListener listener, String deviceId) {


    }


    public void commonLogin(final RequestListener listener, String username, String password) {


    }


    public void tokenVerify(final RequestListener listener, String token, String platform) {


    }


    /**
     * Result is reported only through the listener: success carries the whole response JSON,
     * failure carries a human-readable message.
     */
    public void recharge(final RequestListener listener, final OrderInfo orderInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", orderInfo.getProductId());
        // Concatenating with an empty string turns the numeric app id into text, since this map
        // only holds strings.
        params.put("appid", orderInfo.getAppId() + "");
        params.put("source", "GooglePlay");
        params.put("amount", orderInfo.getAmount() + "");
        // `ext_params` is sent, and covered by the signature, only when it has non-blank content;
        // otherwise the key is absent.
        if (Util.isNotBlank(orderInfo.getExt_params())) {
            params.put("ext_params", orderInfo.getExt_params());
        }
        // The signature is computed from the map as it stands here, so any field put after this
        // line would not be covered by it.
        params.put("sign", Util.sign(params));
        HttpService.post(RECHARGE, params, new JsonObjectResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {
                    Util.logD("下单返回:" + response);
                    JSONObject obj = new JSONObject(response);
                    // Only code 1000 counts as success; the full body is passed on so the caller
                    // can read the order id out of it.
                    if (obj.getInt("code") == 1000) {
                        listener.onResult(RequestResult.FL_ACTION_RET_RECHARGE_SUCCESS, response);
                    } else {
                        Util.logD("解析失败");
                        // The server message is passed through `utfDecode` before being handed to
                        // the listener as the failure text.
                        String msg = Util.utfDecode(obj.getString("msg"));
                        listener.onResult(RequestResult.FL_ACTION_RET_RECHARGE_FAIL, msg);
                    }
                } catch (JSONException e) {
                    listener.onResult(RequestResult.FL_ACTION_RET_RECHARGE_FAIL,
                            Util.getText("fl_resolve_response_json_exception"));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                listener.onResult(RequestResult.FL_ACTION_RET_RECHARGE_FAIL,
                        Util.getText("fl_request_fail"));
            }
        });

    }

    /**
     * Same signing and response mapping as `recharge`, with the order id and purchase token added
     * so the server can match the purchase to its order.
     */
    public void rechargeCheckToken(final RequestListener listener, final OrderInfo orderInfo, String
            purchaseToken) {
        Map params = new HashMap<>();
        params.put("product_id", orderInfo.getProductId());
        params.put("appid", orderInfo.getAppId());
        params.put("source", "GooglePlay");
        params.put("amount", orderInfo.getAmount() + "");
        params.put("order_token", purchaseToken + "");
        params.put("order_id", orderInfo.getOrderId());
        // Signature is taken after every field is in place, including the token and order id.
        params.put("sign", Util.sign(params));
        Util.logD("rechargeCheckToken:" + orderInfo.getOrderId());
        HttpService.post(RECHARGE_CHECK_TOKEN, params, new JsonObjectResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {
                    Util.logD("支付返回:" + response);
                    JSONObject obj = new JSONObject(response);
                    // Code 1000 means the server accepted the purchase token for this order.
                    if (obj.getInt("code") == 1000) {
                        listener.onResult(RequestResult.FL_ACTION_RET_RECHARGE_SUCCESS, response);
                    } else {
                        String msg = Util.utfDecode(obj.getString("msg"));
                        Util.logD("支付服务端校验失败:" + msg);
                        listener.onResult(RequestResult.FL_ACTION_RET_RECHARGE_FAIL, msg);

                    }
                } catch (JSONException e) {
                    listener.onResult(RequestResult.FL_ACTION_RET_RECHARGE_FAIL,
                            Util.getText("fl_resolve_response_json_exception"));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Transport failures are reported with the same localized text as in `recharge`.
                listener.onResult(RequestResult.FL_ACTION_RET_RECHARGE_FAIL,
                    Util.getText("fl_request_fail"));
            }
        });

    }


}
