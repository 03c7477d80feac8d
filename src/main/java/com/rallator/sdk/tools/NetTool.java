/*
 * Sends a JSON body by HTTP POST with 10-second connect and read timeouts and reads the whole
 * reply as UTF-8 text. Every failure becomes a logged warning and a null result.
 */
package com.rallator.sdk.tools;

import com.rallator.sdk.bean.MyJSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求
 */
public class NetTool {
	/**
	 * POST提交JSON，返回服务器内容，失败返回null
	 */
	public static String postURL(String url, MyJSONObject js) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(js.toString().getBytes("UTF-8"));
			os.close();
			// HttpURLConnection throws here for 4xx and 5xx statuses, so error replies also end up
			// as null.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Copies the reply in 1 KB chunks until read returns -1 at the end of the stream.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			conn.disconnect();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			LogUtils.w(34, "请求失败>>>>>>" + url + " " + e);
			return null;
		}
	}
}
