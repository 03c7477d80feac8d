/*
 * Hosts the UnityPlayer view and relays each lifecycle callback, new intents, activity results and
 * the back key to whatever IQdSDKAbstract PlatformHelper holds. PlatformHelper.init must have run
 * before onStart. Until then getSdk returns null and the first relay would throw. Location and
 * push helpers start once the view is in place.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvifen.x3dgame.lib.LocationHelper;
import com.obvifen.x3dgame.lib.MiPushHelper;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the engine's view and forwards its lifecycle to the platform SDK that
 * PlatformHelper holds (set before onCreate by the subclass).
 */
public class X3DGameActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		LocationHelper.init(this);
		MiPushHelper.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlatformHelper.getSdk()._QdonStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformHelper.getSdk()._QdonRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformHelper.getSdk()._QdonResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformHelper.getSdk()._QdonPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformHelper.getSdk()._QdonStop();
	}

	@Override
	protected void onDestroy() {
		// The SDK is torn down before super.onDestroy, while the activity is still fully alive;
		// every other hook calls super first.
		PlatformHelper.getSdk()._QdonDestory();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformHelper.getSdk()._QdonNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformHelper.getSdk()._QdonActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only when the SDK says it handles quitting. Then _Qdexit runs, true
		// is returned, and the default handling, which would finish the activity, is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK && PlatformHelper.getSdk()._QdisSdkQuit()) {
			PlatformHelper.getSdk()._Qdexit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
