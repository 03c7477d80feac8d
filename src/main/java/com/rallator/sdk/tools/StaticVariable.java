/*
 * Holds the server endpoints for SDK init, login, registration, SMS codes, phone binding and
 * unbinding, passwords, account lookup, payment, float-window data and logout. Every constant ends
 * in an open sign= query parameter, so callers append a computed signature to form the request
 * URL. The phone-binding screen does this with DesTool.getSign before posting its JSON body.
 */
package com.rallator.sdk.tools;

/**
 * All members are compile-time string constants with no state, so changing a host or path here
 * changes every request built from that constant.
 */
public class StaticVariable {
	/** 初始化 */

	public static final String INIT_SDK = "https://api.gamesdk.example/v3/game/init?sign=";
	/** 登陆接口 */
	public static final String LOGIN_URL = "https://api.gamesdk.example/v3/user/login?sign=";
	/** 获取手机验证码 */
	public static final String GET_CHECKCODE = "https://api.gamesdk.example/v3/user/sms?sign=";
	
	/** 非登陆获取验证码 */
	public static final String GET_CHECKCODE_NOLOGIN = "https://api.gamesdk.example/v3/user/smsnologin?sign=";
	
	/** 解绑手机号 */
	public static final String UNBIND_PHONE = "https://api.gamesdk.example/v3/user/unbind_mobile?sign=";

	/** 注册接口 */
	public static final String REGISTER_URL = "https://api.gamesdk.example/v3/user/register?sign=";

	/** 快速注册 */
	public static final String FASTRE_URL = "https://api.gamesdk.example/v3/user/quickreg?sign=";

	/** 悬浮窗参数 */
	public static final String FLOAT_PARAMS = "https://api.gamesdk.example/v3/user/checkdatastate?sign=";

	/** 修改密码接口 */
	public static final String MODIFY = "https://api.gamesdk.example/v3/user/resetpass?sign=";

	/** 通过密保找回密码 */
	public static final String PASS_SER = "https://api.gamesdk.example/v3/user/playerinfo?sign=";

	/** 用户登陆 自动登陆获取账号 */
	public static final String GET_ACCOUNTS = "https://api.gamesdk.example/v3/user/deviceuser?sign=";
	
	/** 非登陆获取账号 */
	public static final String FIND_PHONE_ACCOUNTS = "https://api.gamesdk.example/v3/user/phoneuser?sign=";

	/** 游戏支付接口 */
	public static final String USER_PAYPOST = "https://api.gamesdk.example/v3/pay/payinit?sign=";

	/** 用户充值记录 */
	public static final String USER_PAYLIST = "https://api.gamesdk.example/v3/pay/paylist?sign=";

	/** 用户绑定qq */
	public static final String BANG_QQ = "https://api.gamesdk.example/v3/user/setinfo?sign=";

	/** 用户绑定手机号 */
	public static final String BANG_PHONE = "https://api.gamesdk.example/v3/user/setphone?sign=";
	
	/** 通过手机找回密码*/
	public static final String FIND_PASSWORD = "https://api.gamesdk.example/v3/user/resetpassnologin?sign=";
	
	/** SDK退出接口 */
	public static final String SDK_EXSIT = "https://api.gamesdk.example/v3/user/user_logout?sign=";
}
