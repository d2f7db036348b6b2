package com.belridor.platformsdk.common;

/**
 * Result codes delivered to the SDK's init, login and payment listener callbacks.
 */
public enum Constants {
    FL_ACTION_RET_INIT_SUCCESS, // SDK初始化结果
    FL_ACTION_RET_INIT_FAIL, // SDK初始化结果
    FL_INIT_GOOGLE_SUCCESS, // Google支付初始化结果
    FL_INIT_GOOGLE_FAIL, // Google支付初始化结果

    // 支付错误码
    FL_PAYRESULT_SUCCESS, // 充值成功
    FL_PAYRESULT_FAIL, // 充值失败
    FL_PAYRESULT_CANCEL, // 充值取消
    FL_PAYRESULT_WAITTING, // 等待支付结果
}
