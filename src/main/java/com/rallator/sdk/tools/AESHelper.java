package com.rallator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class AESHelper {
	// SKELETON
	public static String encrypt(String text, Context context, SharedPreferences sp) throws Exception {
		return null;
	}

	public static String decrypt(String text, Context context, SharedPreferences sp) throws Exception {
		return null;
	}
}
