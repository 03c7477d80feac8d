package com.ys3456.sdk.inter;

/**
 * 
 * 支付回调
 * 
 */

public abstract interface YSPayCallBackListener {
	/**
	 * 支付成功回调
	 */
	public abstract void onSuccess(String orderId);
	/**
	 * 支付失败回调
	 * @param msg 错误描述
	 */
	public abstract void onFail(String msg);
}
