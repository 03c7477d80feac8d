package com.xiaomi.mipush.sdk;

import android.content.Context;

/** STAND-IN (SKELETON) for the MiPush client. */
public class MiPushClient {
	public static void registerPush(Context context, String appID, String appToken) {
	}

	public static void unregisterPush(Context context) {
	}

	public static void pausePush(Context context, String category) {
	}

	public static void resumePush(Context context, String category) {
	}

	public static void setAlias(Context context, String alias, String category) {
	}

	public static void unsetAlias(Context context, String alias, String category) {
	}

	public static void setUserAccount(Context context, String userAccount, String category) {
	}

	public static void unsetUserAccount(Context context, String userAccount, String category) {
	}

	public static String getRegId(Context context) {
		return null;
	}

	public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
	}
}
