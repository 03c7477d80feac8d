/*
 * Static checks of login-form text against fixed patterns; every check goes through one null-safe
 * helper, so a null input simply fails.
 */
package com.rallator.sdk.tools;

/**
 * 输入格式校验
 */
public class LoginCheckVild {
	/**
	 * type 12 用户名：3-18位字母数字或下划线；type 13 密码：6-20位字母数字
	 */
	public static boolean checkValid(String s, int type) {
		if (type == 12)
			return matches(s, "^[A-Za-z0-9_]{3,18}$");
		if (type == 13)
			return matches(s, "^[A-Za-z0-9]{6,20}$");
		// Any type other than 12 or 13 is rejected rather than passed through.
		return false;
	}

	// 11位手机号
	public static boolean isMobileNO(String s) {
		return matches(s, "^1\\d{10}$");
	}

	// 短信验证码
	public static boolean isCheckNO(String s) {
		return matches(s, "^\\d{4,6}$");
	}

	// QQ号
	public static boolean isQQ(String s) {
		return matches(s, "^[1-9]\\d{4,11}$");
	}

	private static boolean matches(String s, String regex) {
		return s != null && s.matches(regex);
	}
}
