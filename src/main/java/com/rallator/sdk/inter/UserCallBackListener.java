/*
 * Login listener: uid and tstamp arrive as ints, sign as a string.
 */
package com.rallator.sdk.inter;

public interface UserCallBackListener {
	public void onLoginSuccess(int uid, int tstamp, String sign);

	public void onLoginFailed(String msg);

	public void onLogout();
}
