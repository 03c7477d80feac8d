/*
 * Loads a JSON configuration once per process from the asset file yssdk_config_json_format and
 * serves typed values from it. The file may hold plain JSON or Base64-encoded JSON. The
 * constructor tries decoding and keeps whichever text looks like a JSON object. Getters swallow
 * missing or mistyped keys and return a default.
 */
package com.ys3456.sdk.bean;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 本地配置文件读入类
 * 
 */

public class YsConfig {
	/**
	 * 文件名
	 */
	private static final String SDK_CONFIG_FILENAME = "yssdk_config_json_format";
	/**
	 * 本类单例
	 */
	private static YsConfig ysConfig;
	/**
	 * 配置存放到json对象中
	 */
	private JSONObject json = null;

	/**
	 * 将配置文件读入到JSON对象中
	 * 
	 * @param context
	 */
	private YsConfig(Context context) {
		try {
			/* 读文件 */
			InputStream is = context.getAssets().open(SDK_CONFIG_FILENAME);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			// The raw text uses the platform default charset, while the decoded path is read as
			// UTF-8.
			String config = bos.toString();
			//内容可能是Base64编码，尝试解码
			String temp = null;
			try {
				// If decoding throws, temp stays null and the raw text is kept. The raw text is
				// also kept when the decoded text does not both start with { and end with }.
				byte[] data = Base64.decode(config.getBytes(), Base64.DEFAULT);
				temp = new String(data, "UTF8");
			} catch (Exception e) {
			}
			//解码结果像JSON时才使用解码后的数据
			config = (temp==null || !(temp.startsWith("{") && temp.endsWith("}")))?config:temp;
			
			json = new JSONObject(config);
		} catch (IOException e) {
			// A missing file or unparsable JSON makes construction throw IllegalStateException.
			// ysConfig then stays null, so a later instance() call tries again.
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 单例
	 * 
	 * @param context
	 * @return
	 */
	public static YsConfig instance(Context context) {
		// Only the first successful call's Context is used; later calls return the same object
		// whatever Context they pass.
		if (ysConfig == null) {
			synchronized (YsConfig.class) {
				if (ysConfig == null) {
					ysConfig = new YsConfig(context);
				}
			}
		}
		return ysConfig;
	}

	/**
	 * 读字符串参数
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		// A missing or mistyped key logs a stack trace and returns null. The other getters fall
		// back the same way, to false or 0.
		String str = null;
		try {
			str = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 读boolean 对象参数
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBoolean(String key) {
		boolean b = false;
		try {
			b = json.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 读int对象参数
	 * 
	 * @param key
	 * @return
	 */
	public int getInt(String key) {
		int in = 0;
		try {
			in = json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * 读double对象参数
	 * 
	 * @param key
	 * @return
	 */
	public double getDouble(String key) {
		double d = 0;
		try {
			d = json.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 读long对象参数
	 * 
	 * @param key
	 * @return
	 */
	public long getLong(String key) {
		long l = 0;
		try {
			l = json.getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return l;
	}

}
