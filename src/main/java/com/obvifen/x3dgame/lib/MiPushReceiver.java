/*
 * Push receiver that only logs pass-through messages. When a notification is tapped, it relaunches
 * the app through its own launch intent.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {
	private static final String TAG = "MiPushReceiver";

	@Override
	public void onReceivePassThroughMessage(Context context,
			MiPushMessage message) {
		Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
	}

	@Override
	public void onNotificationMessageClicked(Context context,
			MiPushMessage message) {
		Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());

		String packageName = context.getPackageName();
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is required because the start comes from a receiver context rather than an
		// activity. SINGLE_TOP reuses the launcher activity if it is already on top.
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(launch);
	}

}
