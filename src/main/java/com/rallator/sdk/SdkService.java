package com.rallator.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class SdkService extends Service {
	// SKELETON
	public class FloatViewServiceBinder extends Binder {
		public SdkService getService() {
			return SdkService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new FloatViewServiceBinder();
	}

	public void showFloat() {
	}

	public void hideFloat() {
	}
}
