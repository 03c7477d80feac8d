/*
 * Single-method callback interface whose implementers receive one int flag.
 */
package com.rallator.sdk.inter;

public interface ChooseSerCallBackListener {
	/**
	 * 选区完成后，进行回调
	 */
	public void callback(int flag);
}
