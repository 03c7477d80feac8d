/*
 * Shared utilities for the SDK's screens. Resource ids are found by name at runtime. Device
 * details are gathered into the preferences for later requests. Small no-title dialogs handle
 * update, loading, agreement, chat contact and overlay permission. The update dialog and the shake
 * handler change XDSdk's static state and call into XDSdk. When a layout or view name is missing,
 * the lookup yields id 0 and the dialog fails when it uses it.
 */
package com.rallator.sdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.bean.MetaConfig;
import com.rallator.sdk.view.LoginFrame;

import java.util.HashMap;
import java.util.List;

/**
 * 资源查找、设备信息、更新与各类弹窗
 */
public class Helper {
	/**
	 * getIdentifier returns 0 when no resource of that type has the name.
	 */
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getResDraw(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 读取设备信息存入sp，供各请求使用
	 */
	public static void getPhoneDev(Context context, SharedPreferences sp, int screen) {
		// getActiveNetworkInfo is null with no connection, and net_type is then stored empty.
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("brand", Build.BRAND);
		editor.putString("model", Build.MODEL);
		editor.putString("os_version", Build.VERSION.RELEASE);
		editor.putString("net_type", info == null ? "" : info.getTypeName());
		editor.putString("imei", ApkInfo.getImei(context));
		editor.putString("mac", ApkInfo.getMac(context));
		// getRandomId may commit to sp before this editor does; both write the same id.
		editor.putString("random_id", ApkInfo.getRandomId(context, sp));
		editor.putString("game_version", ApkInfo.getGameVersion(context));
		editor.putInt("channel_ad_id", MetaConfig.instance(context).getInt("channelAdId"));
		editor.putString("app_key", MetaConfig.instance(context).getString("appKey"));
		// The key is spelled sreen, matching what InfoActivity reads.
		editor.putInt("sreen", screen);
		editor.commit();
	}

	/**
	 * 服务器要求更新且版本号大于当前版本时需要更新
	 */
	public static boolean checkUpdate(Context context, SharedPreferences sp) {
		try {
			int versionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			// Both stored values default to 0, so with nothing stored no update is needed. For
			// example, update=1, stored versionCode 12 and installed 11 returns true.
			return sp.getInt("update", 0) != 0 && sp.getInt("versionCode", 0) > versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 更新弹窗：update 1 可跳过（跳过后初始化成功），2 强制更新
	 */
	public static void update(final Context context, final int update, final SharedPreferences sp) {
		// Only update 1 shows the skip button; any other value hides it.
		final Dialog dialog = dialog(context, "xdsy_view_update");
		// The dialog cannot be cancelled, so the player must choose skip or download.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(getResId(context, "xdsy_loading_omes")))
				.setText(sp.getString("explain", ""));
		View skip = dialog.findViewById(getResId(context, "xdsy_loading_odimiss"));
		skip.setVisibility(update == 1 ? View.VISIBLE : View.GONE);
		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Skipping completes init here: hasInit is set before the listener hears code 1.
				XDSdk.hasInit = true;
				XDSdk.inListener.callback(1, "初始化成功");
			}
		});
		dialog.findViewById(getResId(context, "xdsy_loading_osure")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DownloadManager.Request request = new DownloadManager.Request(
								Uri.parse(sp.getString("updateUrl", "")));
						request.setTitle("游戏更新");
						// The file is always named update.apk in the app's external Downloads
						// folder.
						request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
						long id = ((DownloadManager) context
								.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
						// 下载id存为key，XdReceiver下载完成后据此安装
						sp.edit().putLong(String.valueOf(id), id).commit();
						LogUtils.i(34, "开始下载更新>>>>>>" + id);
						ToastTool.showToast(context, "正在下载更新，请稍候...", 2000);
						// Choosing download leaves hasInit unset and init unreported, unlike skip.
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 无标题弹窗，内容为给定布局
	 */
	private static Dialog dialog(Context context, String layout) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getLayoutId(context, layout));
		return dialog;
	}

	/**
	 * 登录凭证过期，提示重新登录
	 */
	public static void showTokenErro(Context context, SharedPreferences sp) {
		InterTool.getInstance(context).showTokenErro(context, sp);
	}

	/**
	 * 加载框，由调用者关闭
	 */
	public static Dialog loadingDialog(Activity activity, String msg) {
		// The dialog cannot be cancelled, so the caller must close it, as PayActivity does in
		// onPostExecute.
		Dialog dialog = dialog(activity, "xdsy_progress_loading_view");
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(getResId(activity, "xdsy_loading_mes"))).setText(msg);
		dialog.show();
		return dialog;
	}

	/**
	 * 帐号下拉列表：选中后填入帐号密码
	 */
	public static PopupWindow getAccountPopupWindow(final Activity activity, SharedPreferences sp,
			final EditText name, final EditText pass, final ImageButton more,
			final List<HashMap<String, String>> list) {
		View view = activity.getLayoutInflater().inflate(
				getLayoutId(activity, "xdsy_pop_login_more"), null);
		ListView listView = (ListView) view.findViewById(getResId(activity, "xdsy_account_listview"));
		listView.setAdapter(new SimpleAdapter(activity, list, getLayoutId(activity, "xdsy_login_pop_item"),
				new String[] { "username" }, new int[] { getResId(activity, "xdsy_login_pop_name") }));
		// The width is taken from the name field's parent, so it is only meaningful once that view
		// has been laid out.
		final PopupWindow popupWindow = new PopupWindow(view,
				((View) name.getParent()).getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets setOutsideTouchable dismiss the popup on outside touches.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				name.setText(list.get(position).get("username"));
				// Saved passwords are stored encrypted; if decryption fails, the password field is
				// filled with an empty string.
				pass.setText(AESHelper.decryptSaved(list.get(position).get("userpass"), activity, sp));
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				more.setImageResource(getResDraw(activity, "xdsy_more_press"));
				// Any dismissal, by selection or outside touch, restores the arrow icon and resets
				// LoginFrame.more.
				LoginFrame.more = true;
			}
		});
		return popupWindow;
	}

	/**
	 * 用户协议
	 */
	public static void createServiceDialog(Activity activity, SharedPreferences sp) {
		final Dialog dialog = dialog(activity, "xdsy_agreement_view");
		WebView webView = (WebView) dialog.findViewById(getResId(activity, "xdsy_agreement_webview"));
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(sp.getString("agreement_url", ""));
		dialog.findViewById(getResId(activity, "xdsy_agreement_back")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 打开QQ与客服聊天，没有QQ时提示
	 */
	public static void startQQ(Activity activity, String qq, SharedPreferences sp) {
		try {
			// If no installed app handles this intent, ActivityNotFoundException is caught and a
			// notice shows the contact number instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
		} catch (ActivityNotFoundException e) {
			final Dialog dialog = dialog(activity, "xdsy_noqq_notice");
			((TextView) dialog.findViewById(getResId(activity, "xdsy_noqq_mes")))
					.setText("未安装QQ，请安装QQ后联系客服，客服QQ：" + qq);
			dialog.findViewById(getResId(activity, "xdsy_noqq_close")).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	/**
	 * 摇一摇：震动并重新显示悬浮窗
	 */
	public static void openShakeFloat(Context context, SharedPreferences sp, Vibrator vibrator) {
		if (vibrator != null)
			vibrator.vibrate(300);
		// isShake must be cleared before onResume, because showFloat returns early while it is
		// set.
		XDSdk.isShake = false;
		XDSdk.getInstance(context).onResume();
	}

	/**
	 * 没有悬浮窗权限时提示一次，可跳转设置
	 */
	public static void showSettingNotice(final Context context, SharedPreferences sp) {
		// The notice shows at most once per preferences file. It is skipped below API 23, where
		// overlays need no runtime grant, and when permission is already granted.
		if (sp.getBoolean("setting_notice_shown", false) || Build.VERSION.SDK_INT < 23
				|| Settings.canDrawOverlays(context))
			return;
		// The flag is saved before the dialog opens, so closing it without choosing still counts
		// as shown.
		sp.edit().putBoolean("setting_notice_shown", true).commit();
		final Dialog dialog = dialog(context, "xdsy_float_open_notice");
		dialog.findViewById(getResId(context, "xdsy_setting_ok")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
								Uri.parse("package:" + context.getPackageName()));
						// NEW_TASK is needed because context may not be an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
