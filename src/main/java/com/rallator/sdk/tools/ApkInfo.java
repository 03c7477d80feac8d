/*
 * Reads device and app identifiers. Each one falls back to an empty string when the system call
 * fails or returns null, except getRandomId, which creates a UUID once and keeps it in the given
 * preferences.
 */
package com.rallator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备与应用信息
 */
public class ApkInfo {
	/**
	 * 随机设备号，生成一次后保存在sp中
	 */
	public static String getRandomId(Context context, SharedPreferences sp) {
		String id = sp.getString("random_id", "");
		// An empty stored value is treated as not yet generated.
		if (id.equals("")) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned.
			sp.edit().putString("random_id", id).commit();
		}
		return id;
	}

	public static String getImei(Context context) {
		String imei = null;
		try {
			// getDeviceId can throw without the phone-state permission; the exception is logged
			// and the result becomes empty.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			LogUtils.w(34, "无法读取IMEI>>>>>>");
		}
		return imei == null ? "" : imei;
	}

	public static String getMac(Context context) {
		String mac = null;
		try {
			mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			LogUtils.w(34, "无法读取MAC>>>>>>");
		}
		return mac == null ? "" : mac;
	}

	public static String getGameVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
