/*
 * Brings the app's launcher activity forward in a new task when the broadcast arrives, reusing the
 * top instance instead of stacking another.
 */
package com.obvifen.x3dgame.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The target of PushService's notification: opens the game, as MiPushReceiver does for a clicked push.
 */
public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// setFlags replaces the launch intent's own flags. NEW_TASK is needed because a receiver's
		// context is not an Activity.
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(launch);
	}
}
