package com.rallator.sdk.activity;

import android.app.Activity;

public class PayActivity extends Activity {
	// SKELETON
}
