package com.belridor.platformsdk.common;

/**
 * Callback for network request results, given as a RequestResult plus a message.
 */
public interface RequestListener {
    /**
     * 网络请求结果返回
     *
     * @param ret 参考RequestResult.java
     * @param msg 返回的信息
     */
    void onResult(RequestResult ret, String msg);
}
