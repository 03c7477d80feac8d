/*
 * Single callback that carries the exit dialog's outcome code with a message.
 */
package com.rallator.sdk.inter;

public interface ExitCallBackListener {
	/**
	 * 退出对话框回调，code 10 退出游戏，11 继续游戏
	 */
	public void callback(int code, String msg);
}
