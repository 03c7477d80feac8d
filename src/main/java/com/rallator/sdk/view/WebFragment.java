/*
 * Shows a titled web page inside InfoActivity. The caller passes a preference key rather than an
 * address, and the address is read from "xdsdk_info" only when the view is created. Build it with
 * newInstance, because onCreateView reads both values from the arguments bundle. The back control
 * always returns to the user-center page.
 */
package com.rallator.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.LogUtils;

/**
 * 网页fragment：礼包、推荐页面，地址取自初始化返回的数据
 */
public class WebFragment extends Fragment implements View.OnClickListener {

	public static WebFragment newInstance(String urlKey, String title) {
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		args.putString("url_key", urlKey);
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_fragment_web"), null, false);
		// A missing key yields an empty address, which is still passed to loadUrl.
		String url = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE)
				.getString(getArguments().getString("url_key"), "");
		LogUtils.i(34, "打开网页>>>>>>" + url);
		((TextView) v.findViewById(Helper.getResId(getActivity(), "xdsy_web_title")))
				.setText(getArguments().getString("title"));
		v.findViewById(Helper.getResId(getActivity(), "xdsy_web_back")).setOnClickListener(this);
		WebView webView = (WebView) v.findViewById(Helper.getResId(getActivity(), "xdsy_web_webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		return v;
	}

	@Override
	public void onClick(View v) {
		((InfoActivity) getActivity()).setCurFragment(InfoActivity.INDEX_USER_CENTER);
	}
}
