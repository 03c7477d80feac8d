package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the MiPush client (com.xiaomi.mipush.sdk.MiPushClient). Keeps registration, alias,
 * account, pause and accept-time state in the SharedPreferences "mipush" on the device; the reg
 * id is the SHA-256 hex of "appId:appToken"; unregistered means no reg id (null).
 */
public class MiPushClient {
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
	}

	/**
	 * Computes the reg id locally and stores it at once, so getRegId returns it right away. The
	 * MiPush SDK instead registers with its push service asynchronously and delivers the reg id to
	 * the app's push receiver.
	 */
	public static void registerPush(Context context, String appID, String appToken) {
		if (appID == null || appToken == null) {
			throw new IllegalArgumentException("appID and appToken are required");
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256")
					.digest((appID + ":" + appToken).getBytes(StandardCharsets.UTF_8));
			prefs(context).edit().putString("app_id", appID)
					.putString("reg_id", String.format("%064x", new BigInteger(1, hash))).commit();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void unregisterPush(Context context) {
		prefs(context).edit().clear().commit();
	}

	public static void pausePush(Context context, String category) {
		prefs(context).edit().putBoolean("paused", true).commit();
	}

	public static void resumePush(Context context, String category) {
		prefs(context).edit().putBoolean("paused", false).commit();
	}

	public static void setAlias(Context context, String alias, String category) {
		edit(context, "aliases", alias, true);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		edit(context, "aliases", alias, false);
	}

	public static void setUserAccount(Context context, String userAccount, String category) {
		edit(context, "accounts", userAccount, true);
	}

	public static void unsetUserAccount(Context context, String userAccount, String category) {
		edit(context, "accounts", userAccount, false);
	}

	public static String getRegId(Context context) {
		return prefs(context).getString("reg_id", null);
	}

	public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
		prefs(context).edit().putString("accept_time", String.format("%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin)).commit();
	}

	private static void edit(Context context, String key, String value, boolean add) {
		Set<String> set = new HashSet<String>(prefs(context).getStringSet(key, new HashSet<String>()));
		if (add) {
			set.add(value);
		} else {
			set.remove(value);
		}
		prefs(context).edit().putStringSet(key, set).commit();
	}
}
