package com.ys3456.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ys3456.sdk.bean.MyJSONObject;

public class YSTool {
	// SKELETON
	public static void selectPhoneInfo(Context context, SharedPreferences sp) {
	}

	public static int setSdkScreen(Context context) {
		return 4;
	}

	public static String postURL(String url, MyJSONObject js) {
		return null;
	}

	public static String Md5(String content) {
		return null;
	}

	public static String getAppID(Context context) {
		return null;
	}

	public static String getAppKey(Context context) {
		return null;
	}

	public static String getVersionName(Context context) {
		return null;
	}

	public static boolean checkUpdate(Context context, SharedPreferences sp) {
		return false;
	}

	public static void update(Context context, String content, String url, String appName) {
	}

	public static void saveUserInfo(Context context, String ext) {
	}

	public static String getUserMode(Context context) {
		return null;
	}
}
