package com.rallator.sdk.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class InfoActivity extends FragmentActivity {
	// SKELETON
	public static void show(Context ctx, int index) {
	}

	public void setCurFragment(int index) {
	}
}
