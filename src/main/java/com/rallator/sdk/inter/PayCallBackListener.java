/*
 * Called by PayActivity.payBack at most once per pay screen, with the code and the order.
 */
package com.rallator.sdk.inter;

import com.rallator.sdk.bean.OrderInfo;

public interface PayCallBackListener {
	/**
	 * 支付结束后回调，code 14 成功，15 失败
	 */
	public void callback(int code, OrderInfo info);
}
