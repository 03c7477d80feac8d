package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the MiPush client's receiver (com.xiaomi.mipush.sdk.PushMessageReceiver). A push
 * arrives as the broadcast "com.xiaomi.mipush.RECEIVE_MESSAGE" with extras "content" and
 * "clicked" (the user tapped its notification). It is dropped while the app is not registered or
 * push is paused (MiPushClient's state).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (MiPushClient.getRegId(context) == null || MiPushClient.prefs(context).getBoolean("paused", false)) {
			return;
		}
		MiPushMessage message = new MiPushMessage();
		message.content = intent.getStringExtra("content");
		if (intent.getBooleanExtra("clicked", false)) {
			onNotificationMessageClicked(context, message);
		} else {
			onReceivePassThroughMessage(context, message);
		}
	}

	/**
	 * Only these two callbacks exist here; MiPush's receiver also reports arrivals, registration
	 * and command results.
	 */
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}
}
