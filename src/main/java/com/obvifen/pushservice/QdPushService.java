/*
 * An unbound started service that hands each start intent's three extras to the subclass's
 * popNotificationNow and asks not to be recreated after its process is killed.
 */
package com.obvifen.pushservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Local notifications: started with extras "type" (int, also the notification id), "message"
 * (title) and "ticker" (text), it shows that notification.
 */
public abstract class QdPushService extends Service {

	protected abstract void popNotificationNow(int type, String message, String tickerStr);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent produces no notification.
		if (intent != null) {
			// A missing type extra gives 0 and missing strings give null, so popNotificationNow
			// must accept nulls.
			popNotificationNow(intent.getIntExtra("type", 0), intent.getStringExtra("message"),
					intent.getStringExtra("ticker"));
		}
		return START_NOT_STICKY;
	}

	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so this service works only through startService.
		return null;
	}
}
