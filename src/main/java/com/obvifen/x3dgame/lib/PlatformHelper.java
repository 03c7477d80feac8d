package com.obvifen.x3dgame.lib;

import android.app.Activity;

public class PlatformHelper {
	public static void init(IQdSDKAbstract sdk, Activity activity) {
		// SKELETON
	}

	public static IQdSDKAbstract getSdk() {
		return null; // SKELETON
	}

	public static void loginResult(int state, String a, String b, String c, String[] params) {
		// SKELETON
	}

	public static void logoutCallback() {
		// SKELETON
	}
}
