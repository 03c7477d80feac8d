/*
 * Builds request signatures as the lowercase hex MD5 of the JSON text followed by the app key. The
 * key comes from stored preferences, or from MetaConfig when none is stored.
 */
package com.rallator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallator.sdk.bean.MetaConfig;

import java.security.MessageDigest;

/**
 * 请求签名
 */
public class DesTool {
	/**
	 * 签名：json原文加app key的MD5，小写十六进制
	 */
	public static String getSign(Context context, String json, SharedPreferences sp) {
		// The key is appended directly with no separator, so signer and server must concatenate in
		// this same order.
		return md5(json + getAppKey(context, sp));
	}

	/**
	 * MD5，小写十六进制
	 */
	public static String md5(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xFF turns the signed byte into 0..255 so %02x prints two digits; for
				// example, byte -1 gives ff.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * app key：取sp中保存的，没有则读配置
	 */
	static String getAppKey(Context context, SharedPreferences sp) {
		String key = sp.getString("app_key", "");
		return key.isEmpty() ? MetaConfig.instance(context).getString("appKey") : key;
	}
}
