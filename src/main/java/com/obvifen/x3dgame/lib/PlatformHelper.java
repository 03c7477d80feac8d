/*
 * Static holder for the active SDK adapter and activity, plus the two messages that carry login
 * and logout results to the engine's GameMain object. init must run first; until then getSdk
 * returns null.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Holds the platform SDK and the game's activity, and sends the SDK's results to the game's
 * "GameMain" object.
 */
public class PlatformHelper {
	/**
	 * Both fields are set together by init and are never cleared here.
	 */
	private static IQdSDKAbstract sSdk;
	private static Activity sActivity;

	public static void init(IQdSDKAbstract sdk, Activity activity) {
		sSdk = sdk;
		sActivity = activity;
	}

	public static IQdSDKAbstract getSdk() {
		return sSdk;
	}

	/**
	 * Sends GameMain.LoginResult with the message "state&key1=value1&key2=value2..." built from
	 * params (key, value, key, value...). The three strings are not sent: PlatformSdk leaves them
	 * empty.
	 */
	public static void loginResult(int state, String a, String b, String c, String[] params) {
		StringBuilder message = new StringBuilder(String.valueOf(state));
		// Pairs are read two at a time. For example, state 1 with params {uid, 42, sign, ab} gives
		// "1&uid=42&sign=ab". A trailing unpaired key is dropped, an empty array leaves just "1",
		// and values are appended with no escaping.
		for (int i = 0; i + 1 < params.length; i += 2) {
			message.append('&').append(params[i]).append('=').append(params[i + 1]);
		}
		UnityPlayer.UnitySendMessage("GameMain", "LoginResult", message.toString());
	}

	/** Sends GameMain.LogoutCallback with an empty message. */
	public static void logoutCallback() {
		UnityPlayer.UnitySendMessage("GameMain", "LogoutCallback", "");
	}
}
