/*
 * Caches a single CommonSdk and replaces it whenever the activity or callback differs by identity,
 * so repeated calls with the same pair share one bridge.
 */
package com.obvifen.commonsdk;

import android.app.Activity;

/**
 * Hands out the bridge from the game's numeric codes to YsSdk, one per activity and callback.
 */
public class CommonSdkFactory {
	private static CommonSdk sdk;

	/**
	 * Synchronized so concurrent callers cannot each build a bridge at once.
	 */
	public static synchronized CommonSdk getSdk(Activity activity, ICommonCallback callback) {
		// The game has one activity and one callback: keeping the last bridge is enough.
		if (sdk == null || sdk.activity != activity || sdk.callback != callback) {
			sdk = new CommonSdk(activity, callback);
		}
		return sdk;
	}
}
