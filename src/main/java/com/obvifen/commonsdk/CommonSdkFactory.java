package com.obvifen.commonsdk;

import android.app.Activity;

/**
 * Hands out the bridge from the game's numeric codes to YsSdk, one per activity and callback.
 */
public class CommonSdkFactory {
	public static CommonSdk getSdk(Activity activity, ICommonCallback callback) {
		return null; // SKELETON
	}
}
