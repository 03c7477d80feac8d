package com.rallator.sdk.tools;

import com.rallator.sdk.bean.MyJSONObject;

public class NetTool {
	// SKELETON
	public static String postURL(String url, MyJSONObject js) {
		return null;
	}
}
