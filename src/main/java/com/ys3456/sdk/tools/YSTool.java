/*
 * Channel-SDK facade that mostly forwards to the account SDK's helpers and keeps its own state in
 * preferences. Device details go into the caller-supplied preferences and should be collected by
 * selectPhoneInfo before requests read those keys. The update download id and the role fields go
 * into "ys_sdk_info", the same file getUserMode reads.
 */
package com.ys3456.sdk.tools;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.rallator.sdk.tools.ApkInfo;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.NetTool;
import com.ys3456.sdk.bean.MyJSONObject;
import com.ys3456.sdk.bean.YsConfig;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK工具类：设备信息、网络请求、签名、配置、更新、角色信息
 */
public class YSTool {
	public static final String Tag = "YSTool";

	/**
	 * 读取设备信息存入sp，供各请求使用
	 */
	public static void selectPhoneInfo(Context context, SharedPreferences sp) {
		Editor editor = sp.edit();
		editor.putString("Brand", Build.BRAND);
		editor.putString("Model", Build.MODEL);
		editor.putString("IMEI", ApkInfo.getImei(context));
		editor.putString("MAC", ApkInfo.getMac(context));
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the type is stored as empty text rather than skipped, so the key
		// always exists after this call.
		editor.putString("NETTYPE", info == null ? "" : info.getTypeName());
		// 随机设备号只生成一次
		if (sp.getString("pid", "").equals("")) {
			editor.putString("pid", UUID.randomUUID().toString());
		}
		editor.commit();
	}

	/**
	 * 屏幕方向：竖屏5，横屏4
	 */
	public static int setSdkScreen(Context context) {
		// Any orientation other than portrait, including undefined, maps to 4.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 5 : 4;
	}

	/**
	 * POST提交JSON，返回服务器内容，失败返回null
	 */
	public static String postURL(String url, MyJSONObject js) {
		return NetTool.postURL(url, js);
	}

	/**
	 * MD5 小写十六进制
	 */
	public static String Md5(String content) {
		return DesTool.md5(content);
	}

	public static String getAppID(Context context) {
		return YsConfig.instance(context).getString("app_id");
	}

	public static String getAppKey(Context context) {
		return YsConfig.instance(context).getString("app_key");
	}

	public static String getVersionName(Context context) {
		return ApkInfo.getGameVersion(context);
	}

	/**
	 * 服务器要求更新且版本号大于当前版本时需要更新
	 */
	public static boolean checkUpdate(Context context, SharedPreferences sp) {
		return Helper.checkUpdate(context, sp);
	}

	/**
	 * 显示更新弹窗，确定后用DownloadManager下载，下载id存为"plato"供YSDownloadReceiver安装
	 */
	public static void update(final Context context, String content, final String url, final String appName) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and ids are looked up by name at run time, so renaming them in the app's
		// resources breaks this dialog; getIdentifier gives 0 for an unknown name.
		dialog.setContentView(context.getResources().getIdentifier("yssdk_update_view", "layout", context.getPackageName()));
		// The dialog is dismissed only from the confirm handler, so the user cannot back out of
		// it.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(context.getResources().getIdentifier("yssdk_update_mes", "id", context.getPackageName()))).setText(content);
		dialog.findViewById(context.getResources().getIdentifier("yssdk_update_ok", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setTitle(appName);
				// The APK goes to the app-specific external Downloads folder, named after appName.
				request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
				long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
				// A synchronous commit puts the id on disk before the download can complete.
				context.getSharedPreferences("ys_sdk_info", Context.MODE_PRIVATE).edit().putLong("plato", id).commit();
				Log.i(Tag, "开始下载更新>>>>>" + id);
				Toast.makeText(context, "正在下载更新，请稍候...", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 保存角色信息，type存为userMode
	 */
	public static void saveUserInfo(Context context, String ext) {
		try {
			JSONObject js = new JSONObject(ext);
			Editor editor = context.getSharedPreferences("ys_sdk_info", Context.MODE_PRIVATE).edit();
			Iterator<String> keys = js.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Every value is stored as a string, and a "type" key is renamed so getUserMode
				// can find it, e.g. {"type":"levelUp","zoneId":"3"} stores userMode=levelUp and
				// zoneId=3.
				editor.putString(key.equals("type") ? "userMode" : key, js.getString(key));
			}
			// The commit comes only after all keys are read, so a failure part-way stores none of
			// them.
			editor.commit();
		} catch (JSONException e) {
			Log.i(Tag, "角色信息格式错误：" + ext);
		}
	}

	public static String getUserMode(Context context) {
		// Empty text until saveUserInfo has stored a type.
		return context.getSharedPreferences("ys_sdk_info", Context.MODE_PRIVATE).getString("userMode", "");
	}
}
