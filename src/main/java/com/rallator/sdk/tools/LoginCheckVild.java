package com.rallator.sdk.tools;

public class LoginCheckVild {
	// SKELETON
	public static boolean checkValid(String s, int type) {
		return false;
	}

	public static boolean isMobileNO(String s) {
		return false;
	}

	public static boolean isCheckNO(String s) {
		return false;
	}

	public static boolean isQQ(String s) {
		return false;
	}
}
