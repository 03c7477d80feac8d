package com.rallator.sdk.tools;

import android.content.Context;

public class ToastTool {
	// SKELETON
	public static void showToast(Context context, String msg, int ms) {
	}
}
