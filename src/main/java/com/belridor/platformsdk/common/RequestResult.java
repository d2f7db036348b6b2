/*
 * Pairs each recharge result with a numeric code: 1000 for success, 0 for failure. toInt returns
 * that code.
 */
package com.belridor.platformsdk.common;

public enum RequestResult {
    FL_ACTION_RET_RECHARGE_SUCCESS(1000), // 充值成功
    FL_ACTION_RET_RECHARGE_FAIL(0), // 充值失败

    ;

    private final int code;

    RequestResult(int code) {
        this.code = code;
    }

    public int toInt() {
        return this.code;
    }
}
