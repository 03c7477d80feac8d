package com.ys3456.sdk.inter;

/**
 * 
 * 游戏SDK初始化完成后的回调接口
 * 
 */

public interface YSInitCallBackListener {
	/**
	 * 初始化成功
	 */
	public void onInitSuccess();
	/**
	 * 初始化失败回调
	 * @param msg
	 */
	public void onInitFail(String msg);
}
