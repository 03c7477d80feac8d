/*
 * Static helpers with no state of their own. One clears login and lock flags kept on XDSdk. A
 * matching pair round-trips an account list through JSON array text so it fits in one stored
 * string. Another masks the middle of a string for display.
 */
package com.rallator.sdk.tools;

import android.content.Context;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.bean.MetaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具
 */
public class Tool {
	/**
	 * 清除登录状态与防连点标志
	 */
	public static void resetData() {
		XDSdk.isLogin = false;
		XDSdk.isLoginLock = false;
		XDSdk.isPayLock = false;
		XDSdk.isShake = false;
	}

	/**
	 * 帐号列表转JSON数组文本
	 */
	public static String AccountList2String(List<HashMap<String, String>> list) {
		JSONArray array = new JSONArray();
		for (HashMap<String, String> map : list) {
			array.put(new JSONObject(map));
		}
		return array.toString();
	}

	/**
	 * JSON数组文本转帐号列表，格式错误返回空列表
	 */
	public static List<HashMap<String, String>> String2AccountList(String s) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray array = new JSONArray(s);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				Iterator<String> keys = jo.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, jo.getString(key));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			// Entries parsed before a failing element stay in the returned list; text that is not
			// a JSON array leaves the list empty.
			LogUtils.w(34, "帐号列表格式错误>>>>>>");
		}
		return list;
	}

	public static int getConfigId(Context context, String key) {
		return MetaConfig.instance(context).getInt(key);
	}

	// 屏幕宽度
	public static int getSreenWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 中间n位替换为*，如138****0000
	 */
	public static String replaceString(String s, int n) {
		// A null string, or one shorter than n, comes back unchanged; a length equal to n gives
		// all stars.
		if (s == null || s.length() < n)
			return s;
		// Centres the mask: for 11 characters and n = 4, start = (11 - 4) / 2 = 3, so characters 3
		// to 6 become stars; an odd leftover puts the extra character on the right.
		int start = (s.length() - n) / 2;
		StringBuilder sb = new StringBuilder(s.substring(0, start));
		for (int i = 0; i < n; i++) {
			sb.append('*');
		}
		return sb.append(s.substring(start + n)).toString();
	}
}
