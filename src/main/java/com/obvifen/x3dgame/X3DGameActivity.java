package com.obvifen.x3dgame;

import android.app.Activity;

public class X3DGameActivity extends Activity {
	// SKELETON
}
