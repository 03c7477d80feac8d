package com.ys3456.sdk.inter;

import com.ys3456.sdk.bean.YSUser;

/**
 * 
 * 登录和注销的回调
 * 
 */

public abstract interface YSUserCallBackListener {
	/**
	 * 登录成功回调
	 * @param user 登录用户对象
	 * @param token 登录时关联的数据
	 */
	public abstract void onLoginSuccess(YSUser user, Object token);
	/**
	 * 登录失败回调
	 * @param msg 错误信息
	 * @param token 登录时关联的数据
	 */
	public abstract void onLoginFailed(String msg, Object token);
	/**
	 * 登出成功回调
	 * @param token 登录时关联的数据
	 */
	public abstract void onLogout(Object token);
}
