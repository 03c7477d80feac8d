package com.ys3456.sdk.inter;

/**
 * 
 * 退出游戏回调
 * 
 */

public abstract interface YSExitCallBackListener {
	/**
	 * 游戏方退出回调
	 */
	public abstract void onGameExit();
	
	/**
	 * 渠道方退出回调
	 */
	public abstract void onChannelExit();
}
