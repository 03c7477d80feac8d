/*
 * Wraps Android logging under one fixed tag; each method writes only when the caller passes level
 * 34, and every other level is silently dropped.
 */
package com.rallator.sdk.tools;

import android.util.Log;

public class LogUtils {
	private static final boolean isDebug = false;
	private static final String TAG = "xdsy_3.0.1";

	public static void i(int level, String message) {
		if (level == 34)
			Log.i(TAG, message);
	}

	public static void w(int level, String message) {
		if (level == 34)
			Log.w(TAG, message);
	}

	public static void e(int level, String message) {
		if (level == 34)
			Log.e(TAG, message);
	}
}
