/*
 * Push service that turns a message into a status-bar notification; tapping it sends a broadcast
 * to NotificationReceiver, and the type argument serves as the notification id.
 */
package com.obvifen.x3dgame;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.obvifen.pushservice.QdPushService;
import com.obvifen.x3dgame.lib.NotificationReceiver;

public class PushService extends QdPushService{

	@Override
	protected void popNotificationNow(int type,String message,  String tickerStr) {
		Notification notification = new Notification();
		Intent intent = new Intent(this, NotificationReceiver.class);
		
		// Request code 0, the same intent and FLAG_UPDATE_CURRENT make these notifications share
		// one PendingIntent, which is updated in place rather than duplicated.
		PendingIntent contentIntent = PendingIntent.getBroadcast(this,
				0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

		notification.icon = R.drawable.app_icon;
		notification.when = System.currentTimeMillis();

		notification.setLatestEventInfo(this, message, tickerStr,
				contentIntent);
		// Posting again with the same type replaces the earlier notification of that type instead
		// of adding another.
		getNotificationManager().notify(type, notification);
	}
	

	
};
