/*
 * Serializable value object for one recharge order: plain getters and setters over its fields,
 * with no checks on any value. Being Serializable lets it be handed to SpUtil.saveObj, which
 * writes it with an ObjectOutputStream.
 */
package com.belridor.platformsdk.billing;

import java.io.Serializable;

/**
 * One recharge order, kept by OrderStorage until the server has checked its purchase.
 */
public class OrderInfo implements Serializable {
    /**
     * Every String field stays null, and amount stays 0, until its setter runs; nothing here
     * checks that an order is complete before it is stored or sent.
     */
    private String userId;
    private String productId;
    private String appId;
    private float amount;
    private String ext_params;
    /**
     * The server's order number: set with setOrderNo, read with getOrderId.
     */
    private String orderId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getExt_params() {
        return ext_params;
    }

    public void setExt_params(String ext_params) {
        this.ext_params = ext_params;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderId = orderNo;
    }
}
