/*
 * Shows the stored account name and the QQ and phone binding state from the "xdsdk_info"
 * preferences, and routes button taps to other pages of the hosting InfoActivity. The labels come
 * only from preferences, so refresh must run again whenever another page may have changed them.
 * Hosting by anything but InfoActivity fails, because onClick casts the activity.
 */
package com.rallator.sdk.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.Tool;

/**
 * 用户中心：帐号、绑定QQ、绑定/解绑手机、返回游戏
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {

	private TextView account;
	private Button qq, phone, back;
	/**
	 * Opened in onCreateView, so refresh and onClick rely on the view having been created first.
	 */
	public SharedPreferences sharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_fragment_user_center"), null, false);
		sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		account = (TextView) v.findViewById(Helper.getResId(getActivity(), "xdsy_account_account"));
		qq = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_account_note"));
		phone = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_account_switch"));
		back = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_account_backtogame"));
		qq.setOnClickListener(this);
		phone.setOnClickListener(this);
		back.setOnClickListener(this);
		refresh();
		return v;
	}

	// 从QQ页面返回时刷新绑定信息
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged fires only on show and hide, not on the first display, which is why
		// onCreateView also calls refresh.
		if (!hidden)
			refresh();
	}

	private void refresh() {
		account.setText("帐号：" + sharedPreferences.getString("name", ""));
		String bindQQ = sharedPreferences.getString("bind_qq", "");
		qq.setText(bindQQ.equals("") ? "绑定QQ" : "已绑定QQ：" + bindQQ);
		String bindPhone = sharedPreferences.getString("phone", "");
		// An 11-digit number keeps its first three and last four digits around four stars.
		phone.setText(bindPhone.equals("") ? "绑定手机" : "解绑手机：" + Tool.replaceString(bindPhone, 4));
	}

	@Override
	public void onClick(View v) {
		InfoActivity ac = (InfoActivity) getActivity();
		if (v == qq) {
			ac.setCurFragment(InfoActivity.INDEX_BIND_QQ);
		} else if (v == phone) {
			if (sharedPreferences.getString("phone", "").equals("")) {
				// Writes bind_from with a synchronous commit, so the value is stored before the
				// bind page is switched in.
				sharedPreferences.edit().putInt("bind_from", 0).commit();
				ac.setCurFragment(InfoActivity.INDEX_BIND_PHONE);
			} else {
				ac.setCurFragment(InfoActivity.INDEX_UNBIND_PHONE);
			}
		} else if (v == back) {
			ac.finish();
		}
	}
}
