package com.rallator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class ApkInfo {
	// SKELETON
	public static String getRandomId(Context context, SharedPreferences sp) {
		return null;
	}

	public static String getImei(Context context) {
		return null;
	}

	public static String getMac(Context context) {
		return null;
	}

	public static String getGameVersion(Context context) {
		return null;
	}
}
