/*
 * Hosts the user centre and its sub-pages as fragments in one container, opened through show with
 * a page index. Each page's fragment is created on first use and tagged with its index. When
 * another page is shown it is hidden, not removed, so switching back keeps its state. Orientation
 * follows the stored sreen value: 5 means portrait, and anything else, including absent, means
 * landscape.
 */
package com.rallator.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.view.BindPhoneFragment;
import com.rallator.sdk.view.QQFragment;
import com.rallator.sdk.view.UnbindFragment;
import com.rallator.sdk.view.UserCenterFragment;
import com.rallator.sdk.view.WebFragment;

/**
 * 用户中心界面
 */
public class InfoActivity extends FragmentActivity {

	private static final String KEY_INDEX = "key_index";
	public static final int INDEX_USER_CENTER = 0;
	public static final int INDEX_BIND_QQ = 1;
	public static final int INDEX_BIND_PHONE = 2;
	public static final int INDEX_GIFT = 3;
	public static final int INDEX_UNBIND_PHONE = 4;
	public static final int INDEX_RECOMMEND = 6;

	/**
	 * Slots are indexed by the INDEX_ constants. Slot 5 and any other unlisted index up to 6 get a
	 * UserCenterFragment; an index above 6 makes setCurFragment throw.
	 */
	private Fragment[] mFragments = new Fragment[7];
	public SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Helper.getLayoutId(this, "xdsy_activity_info"));
		sharedPreferences = getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		//横竖屏幕
		if (sharedPreferences.getInt("sreen", 4) == 5)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 重建时沿用系统恢复的fragment，不再重复添加
		for (int i = 0; i < mFragments.length; i++)
			mFragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
		// A missing extra opens the user centre.
		setCurFragment(getIntent().getIntExtra(KEY_INDEX, INDEX_USER_CENTER));
	}

	/**
	 * NEW_TASK lets non-activity contexts, such as SdkService, start this screen.
	 */
	public static void show(Context ctx, int index) {
		Intent intent = new Intent();
		intent.putExtra(KEY_INDEX, index);
		intent.setClass(ctx, InfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * 设置当前显示的fragment
	 */
	public void setCurFragment(int index) {
		// Every existing fragment is hidden first, so exactly one page is visible after the
		// commit.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment frag : mFragments) {
			if (frag != null)
				ft.hide(frag);
		}
		if (mFragments[index] == null) {
			switch (index) {
			case INDEX_BIND_QQ:
				mFragments[index] = new QQFragment();
				break;
			case INDEX_BIND_PHONE:
				mFragments[index] = new BindPhoneFragment();
				break;
			case INDEX_GIFT:
				mFragments[index] = WebFragment.newInstance("giftUrl", "礼包中心");
				break;
			case INDEX_UNBIND_PHONE:
				mFragments[index] = new UnbindFragment();
				break;
			case INDEX_RECOMMEND:
				mFragments[index] = WebFragment.newInstance("tjUrl", "精品推荐");
				break;
			default:
				mFragments[index] = new UserCenterFragment();
				break;
			}
			// The tag is the index, which is what onCreate searches by after recreation.
			ft.add(Helper.getResId(this, "xdsy_info_content"), mFragments[index], String.valueOf(index));
		}
		ft.show(mFragments[index]);
		ft.commit();
	}
}
