/*
 * Full-screen login screen that swaps between four fragments: manual login, register, find account
 * and auto login. A fragment is chosen by an index taken from the starting Intent or passed to
 * setCurFragment. Each fragment is tagged with its index, so one the system restores is reused
 * rather than added twice. Closing the activity releases XDSdk's login lock.
 */
package com.rallator.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.view.AutoLoginFrame;
import com.rallator.sdk.view.FindAccountFrame;
import com.rallator.sdk.view.LoginFrame;
import com.rallator.sdk.view.RegisterFrame;

/**
 * 登录界面
 */
@SuppressLint({ "HandlerLeak", "WorldReadableFiles", "WorldWriteableFiles",
		"SetJavaScriptEnabled" })
public class LoginActivity extends FragmentActivity {
	
	//Frame
	private static final String KEY_INDEX = "key_index";
	// These values are array positions in mFragments and the fragment tags, so they must stay 0 to
	// 3.
	public static final int INDEX_MANUAL_LOGIN = 0;
	public static final int INDEX_REGISTER = 1;
	public static final int INDEX_FIND_ACCOUNT = 2;
	public static final int INDEX_AUTO_LOGIN = 3;

	private Fragment[] mFragments = new Fragment[4];
	//Data
	public SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Helper.getLayoutId(this, "xdsy_activity_login"));
	    // The "sreen" value decides orientation: exactly 5 means portrait, and anything else,
	    // including the default 4, means landscape.
	    sharedPreferences = getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
	    //横竖屏幕
	  	if(sharedPreferences.getInt("sreen", 4)==5)
	  		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	  	else 
	  		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Filled from the system's restored fragments before the current one is shown, so
		// recreation does not stack duplicate fragments.
		int index = getIntent().getIntExtra(KEY_INDEX, INDEX_MANUAL_LOGIN);
		// 重建时沿用系统恢复的fragment，不再重复添加
		for (int i = 0; i < mFragments.length; i++)
			mFragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
		setCurFragment(index);
	}

	
	// NEW_TASK lets this start the screen from a non-activity Context.
	public static void show(Context ctx, int index) {
		Intent intent = new Intent();
		intent.putExtra(KEY_INDEX, index);
		intent.setClass(ctx, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * 设置当前四个fragment的显示
	 */
	public void setCurFragment(int index) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		// Every existing fragment is hidden first, so after commit only the requested one is
		// visible.
		for (Fragment frag : mFragments) {
			if(frag!=null)
				ft.hide(frag);			
		}
		// Fragments are created lazily on first use; later switches only show or hide them, which
		// keeps their entered state.
		if(mFragments[index]==null){
		switch (index) {
		case INDEX_MANUAL_LOGIN:
			mFragments[index] = new LoginFrame();
			break;
		case INDEX_REGISTER:
			mFragments[index] = new RegisterFrame();
			break;
		case INDEX_FIND_ACCOUNT:
			mFragments[index] = new FindAccountFrame();
			break;
		case INDEX_AUTO_LOGIN:
			mFragments[index] = new AutoLoginFrame();
			break;
		default:
			break;
		}
		// The tag is the index as text, which is what onCreate looks up after recreation.
		ft.add(Helper.getResId(this, "xdsy_login_content"),mFragments[index], String.valueOf(index));
		}
		ft.show(mFragments[index]);
		ft.commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the lock here lets XDSdk.login open this screen again.
		XDSdk.isLoginLock = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back reports a cancelled login; the default handling that follows then finishes
				// the activity.
				XDSdk.userListener.onLoginFailed("用户取消登录");
				break;
		}
		return super.onKeyDown( keyCode, event );
	}
}
