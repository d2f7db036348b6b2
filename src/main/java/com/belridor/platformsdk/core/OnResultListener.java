package com.belridor.platformsdk.core;

import com.belridor.platformsdk.common.Constants;

/**
 * Single-result callback, used for SDK init, login, logout and guest binding.
 */
public interface OnResultListener {
	
	/**
	 * 结果回调
	 * @param ret 参考Constants.java
	 * @param msg 提示信息
	 */
	void onResult(Constants ret, String msg);
	
}
