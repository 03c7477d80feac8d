/*
 * Static wrapper around MiPushClient that keeps one context from init and passes it to each push
 * call. initMipush reads the app id and token from manifest meta-data, trims an optional prefix
 * from each, and then registers. The other methods map one-to-one to unregister, pause, resume,
 * alias, user account, registration id and accept-time calls, and each passes null as its final
 * argument.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushHelper {
	protected static final String TAG = "MiPush";

	private static Context sContext = null;

	private static String MiPush_AppID = null;
	private static String MiPush_Token = null;

	public static void init(Context context) {
		sContext = context;
	}
	
	/**
	 * init must have been called first, since every step here dereferences sContext.
	 */
	public static void initMipush() {

		try {

			ApplicationInfo appInfo = sContext.getPackageManager()
					.getApplicationInfo(sContext.getPackageName(),
							PackageManager.GET_META_DATA);

			MiPush_AppID = appInfo.metaData.getString("MIPUSH_APPID");
			MiPush_Token = appInfo.metaData.getString("MIPUSH_TOKEN");
			// strip the "Obvifen_" prefix that keeps the values as strings in the manifest
			if (MiPush_AppID.startsWith("Obvifen_")) {
				// Removes the 8-character "Obvifen_" prefix, so "Obvifen_123" becomes "123".
				MiPush_AppID = MiPush_AppID.substring(8);
			}
			// The token gets the same 8-character prefix trim as the app id, so "Obvifen_abc"
			// becomes "abc".
			if (MiPush_Token.startsWith("Obvifen_")) {
				MiPush_Token = MiPush_Token.substring(8);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, registration below still runs with whatever the fields
			// already hold, which is null on a first call.
			Log.e(TAG, "Can't Read the appid and token from mainfest");
			e.printStackTrace();
		}

		MiPushClient.registerPush(sContext, MiPush_AppID, MiPush_Token);
	}

	public static void closeMipush() {
		MiPushClient.unregisterPush(sContext);
	}

	public static void pauseMipush() {
		MiPushClient.pausePush(sContext, null);
	}

	public static void resumeMipush() {
		MiPushClient.resumePush(sContext, null);
	}

	public static void setAlias(String alias) {
		MiPushClient.setAlias(sContext, alias, null);
	}

	public static void unSetAlias(String alias) {
		MiPushClient.unsetAlias(sContext, alias, null);
	}

	public static void setUserAccount(String userAccount) {
		MiPushClient.setUserAccount(sContext, userAccount, null);
	}

	public static void unSetUserAccount(String userAccount) {
		MiPushClient.unsetUserAccount(sContext, userAccount, null);
	}

	public static String getRegID() {
		String regid = MiPushClient.getRegId(sContext);
		// The id is logged at error level before it is returned.
		Log.e("MipushHelper", "regid = " + regid);
		return regid;
	}

	public static void SetAcceptTime(int startHour, int startMin, int endHour,
			int endMin) {
		MiPushClient
				.setAcceptTime(sContext, startHour, startMin, endHour, endMin, null);
	}
}
