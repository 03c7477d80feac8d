package com.rallator.sdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.List;

public class Helper {
	// SKELETON
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getResDraw(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static void getPhoneDev(Context context, SharedPreferences sp, int screen) {
	}

	public static boolean checkUpdate(Context context, SharedPreferences sp) {
		return false;
	}

	public static void update(Context context, int update, SharedPreferences sp) {
	}

	public static void showTokenErro(Context context, SharedPreferences sp) {
	}

	public static Dialog loadingDialog(Activity activity, String msg) {
		return null;
	}

	public static PopupWindow getAccountPopupWindow(Activity activity, SharedPreferences sp, EditText name,
			EditText pass, ImageButton more, List<HashMap<String, String>> list) {
		return null;
	}

	public static void createServiceDialog(Activity activity, SharedPreferences sp) {
	}

	public static void startQQ(Activity activity, String qq, SharedPreferences sp) {
	}

	public static void openShakeFloat(Context context, SharedPreferences sp, Vibrator vibrator) {
	}

	public static void showSettingNotice(Context context, SharedPreferences sp) {
	}
}
