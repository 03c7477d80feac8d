package com.obvifen.commonsdk;

import android.app.Activity;

import java.util.Map;

/**
 * The bridge: turns PlatformSdk's numeric codes into YsSdk calls and answers through the callback.
 */
public class CommonSdk {
	CommonSdk(Activity activity, ICommonCallback callback) {
	}

	public void doCallFunc(int code, Object obj, Map<String, Object> params, Runnable run) {
		// SKELETON
	}
}
