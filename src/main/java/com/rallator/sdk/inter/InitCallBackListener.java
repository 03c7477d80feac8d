/*
 * Single init callback; Helper.update sends code 1 when the optional update is skipped.
 */
package com.rallator.sdk.inter;

public interface InitCallBackListener {
	/**
	 * 初始化完成后回调，code 1 成功，0 失败
	 */
	public void callback(int code, String msg);
}
