package com.obvifen.pushservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class QdPushService extends Service {

	protected abstract void popNotificationNow(int type, String message, String tickerStr);

	public NotificationManager getNotificationManager() {
		return null; // SKELETON
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
