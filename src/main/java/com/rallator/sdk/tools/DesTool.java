package com.rallator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class DesTool {
	// SKELETON
	public static String getSign(Context context, String json, SharedPreferences sp) {
		return null;
	}
}
