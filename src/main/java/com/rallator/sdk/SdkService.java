/*
 * A bound service that, on creation, inflates the floating button layout and adds it as an overlay
 * window at the top-left, then shows it unless the player closed it earlier. The close icon hides
 * it and sets XDSdk.isShake, and showFloat refuses to show it again until that flag is cleared.
 * The main icon opens the user centre. The red-dot badge is driven by flags in the shared
 * xdsdk_info preferences.
 */
package com.rallator.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.ToastTool;

/**
 * 悬浮窗服务：在游戏上方显示悬浮按钮
 */
public class SdkService extends Service implements View.OnClickListener {

	private WindowManager windowManager;
	View floatView;
	View notify;
	public SharedPreferences sharedPreferences;

	/**
	 * Lets in-process clients reach the running service and call showFloat or hideFloat.
	 */
	public class FloatViewServiceBinder extends Binder {
		public SdkService getService() {
			return SdkService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is made per bind, but each one returns this same service.
		return new FloatViewServiceBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sharedPreferences = getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		floatView = LayoutInflater.from(this).inflate(Helper.getLayoutId(this, "xdsy_widget_float_view"), null);
		notify = floatView.findViewById(Helper.getResId(this, "xdsy_float_view_icon_notify"));
		floatView.findViewById(Helper.getResId(this, "xdsy_float_view_icon_image")).setOnClickListener(this);
		floatView.findViewById(Helper.getResId(this, "xdsy_float_close")).setOnClickListener(this);
		// TYPE_APPLICATION_OVERLAY is used from API 26 and TYPE_PHONE before it.
		// FLAG_NOT_FOCUSABLE keeps key input going to the game.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		try {
			windowManager.addView(floatView, params);
		} catch (RuntimeException e) {
			// 没有悬浮窗权限
			LogUtils.w(34, "悬浮窗添加失败>>>>>>" + e);
		}
		// showFloat runs even when addView failed; it then only changes a detached view.
		showFloat();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// getParent is null when addView failed, so removeView runs only for an attached view.
		if (floatView.getParent() != null)
			windowManager.removeView(floatView);
	}

	// 显示悬浮窗，关闭后需摇一摇才重新显示
	public void showFloat() {
		if (XDSdk.isShake)
			return;
		// If any one of these keys is 1, the badge shows. For example, only isred_kf=1 still shows
		// it, and all keys absent hide it.
		String[] keys = { "isred", "isred_ac", "isred_peck", "isred_mes", "isred_kf" };
		boolean red = false;
		for (String key : keys) {
			if (sharedPreferences.getInt(key, 0) == 1)
				red = true;
		}
		notify.setVisibility(red ? View.VISIBLE : View.GONE);
		floatView.setVisibility(View.VISIBLE);
	}

	public void hideFloat() {
		floatView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the icon image and the close view have this listener, so any click that is not on
		// close opens the user centre.
		if (v.getId() == Helper.getResId(this, "xdsy_float_close")) {
			hideFloat();
			XDSdk.isShake = true;
			ToastTool.showToast(this, "悬浮窗已隐藏，摇一摇手机可重新显示", 2000);
		} else {
			InfoActivity.show(this, InfoActivity.INDEX_USER_CENTER);
		}
	}
}
