/*
 * Order stages that PayManager reports to analytics as order_state.
 */
package com.gallezo.framework.Pay;

public enum OrderState {
    PLACE_ORDER,
    CANCEL_ORDER,
    ORDER_PAY_SUCCESS,
}
