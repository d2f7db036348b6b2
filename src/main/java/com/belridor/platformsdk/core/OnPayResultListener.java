package com.belridor.platformsdk.core;

import com.belridor.platformsdk.common.Constants;

/**
 * Receives billing init results and payment results, the latter with an order string.
 */
public interface OnPayResultListener {


	/**
	 * 初始化结果
	 * @param ret 参考Constants.java
	 * @param msg 提示信息
	 */
	void onInitResult(Constants ret, String msg);
	/**
	 * 支付结果
	 * @param ret 参考Constants.java
	 * @param msg 提示信息
	 */
	void onResult(Constants ret, String msg, String order);
}
