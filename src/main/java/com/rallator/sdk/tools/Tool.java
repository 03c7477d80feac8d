package com.rallator.sdk.tools;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class Tool {
	// SKELETON
	public static void resetData() {
	}

	public static String WeatherList2String(List<HashMap<String, String>> list) {
		return null;
	}

	public static List<HashMap<String, String>> String2WeatherList(String s) {
		return null;
	}

	public static int getConfigId(Context context, String key) {
		return 0;
	}

	public static int getSreenWith(Context context) {
		return 0;
	}

	public static String replaceString(String s, int n) {
		return null;
	}
}
