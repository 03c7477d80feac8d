/*
 * Static facade over one lazily created LocationService that tracks the device location for code
 * that polls. init must supply an Activity before updates start, because the service casts the
 * stored context to Activity so it can register and remove its listener on the UI thread. The
 * listener stores the newest fix and raises a pending flag. The getters read that fix, while
 * isPendingUpdate and setPendingUpdate let a poller notice the flag and clear it.
 * stopUpdatingLocation unregisters and drops the service, so the next start builds a fresh one.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationHelper {
	
	private static final String TAG = LocationHelper.class.getName();
	private static Context sContext = null;
	private static LocationService mService = null;
	/**
	 * 
	 * @param context
	 *            the hosting Activity
	 */
	public static void init(Context context) {
		sContext = context;
	}

	/**
	 * 开始请求地址位置，每100米或者1分钟刷新一次， 如果在连续的一分钟之内用户的地理位置有变化，
	 * 每次只是用最新的值，丢弃其余的返回值
	 */
	public static void startUpdatingLocation() {

		// The service is built once and then reused. If its constructor throws, for example
		// because init was never called and sContext is null, the error is logged and no updates
		// are requested.
		if (mService == null) {
			try {
				mService = new LocationService();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mService != null) {
			mService.requestUpdate();
		}
	}

	/**
	 * 停止请求地理位置信息
	 */
	public static void stopUpdatingLocation() {
		if (mService != null) {
			mService.removeRequestUpdate();
		}
		// Clearing the reference makes the getters return 0.0 and isPendingUpdate return false
		// until updates start again.
		mService = null;
	}

	/**
	 * 得到纬度 并且格式化这个值为double
	 */
	public static double getLatitude() {
		if (mService != null && mService.mLocation != null) {
			return mService.mLocation.getLatitude();
		}
		// A result of 0.0 stands for no service or no fix yet, and it looks the same as a real
		// reading of zero.
		return 0.0;
	}

	/**
	 * 得到经度，并且格式化这个值为double
	 */
	public static double getLongitude() {
		if (mService != null && mService.mLocation != null) {
			return mService.mLocation.getLongitude();
		}
		return 0.0;
	}

	/**
	 * 得到用户地理位置是否有发生变化
	 */
	public static boolean isPendingUpdate() {
		boolean pendingUpdate = false;
		Log.d(TAG, "get into the is pendingupdate");
		if (mService != null) {
			Log.d(TAG, "mService is not null");
			pendingUpdate = mService.mPendingUpdate;
		} else {
			Log.d(TAG, "mService is null");
		}
		return pendingUpdate;
	}

	/**
	 * 修改用户地理位置是否发生变化
	 */
	public static void setPendingUpdate(boolean isUpdated) {
		if (mService != null) {
			mService.mPendingUpdate = false;
		}
	}

	/**
	 * 计算两点之间的距离，返回double类型。
	 * 
	 * @param laa
	 *            A点的纬度
	 * @param loa
	 *            A点的经度
	 * @param lab
	 *            B点的纬度
	 * @param lob
	 *            B点的经度
	 */
	public static double calcGPSDistance(double laa, double loa, double lab,
			double lob) {
		// The provider strings are only labels; distanceTo returns metres as a float, which is
		// widened here to double.
		Location locationA = new Location("point A");
		locationA.setLatitude(laa);
		locationA.setLongitude(loa);
		Location locationB = new Location("point B");
		locationB.setLatitude(lab);
		locationB.setLongitude(lob);
		return locationA.distanceTo(locationB);
	}

	// LocationListener类的实现,实时监测地理位置信息，并且记录下最新的数据
	static class LocationService implements LocationListener {

		private static final String TAG = LocationService.class.getName();
		private volatile Location mLocation = null;
		private String mProvider = null;
		private volatile boolean mPendingUpdate = false;

		LocationService() {

			LocationManager locationManager = (LocationManager) sContext
					.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			if (locationManager == null) {
				Log.d(TAG, "Error, no available location manager.");
				mPendingUpdate = true;
			} else {
				// Network is checked after GPS, so when both are enabled the network provider
				// overwrites the GPS choice.
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					mProvider = LocationManager.GPS_PROVIDER;
				}
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					mProvider = LocationManager.NETWORK_PROVIDER;
				}
				// The last known fix can be null, so the getters may report 0.0 until the first
				// callback arrives.
				if (mProvider != null) {
					mLocation = locationManager
							.getLastKnownLocation(mProvider);
				} else {
					Log.d(TAG, "Error, no available location provider.");
				}
				mPendingUpdate = true;
			}
		}

		public void requestUpdate() {
			Log.d(TAG, "android enter requestUpdate success.");
			((Activity) sContext).runOnUiThread(new Runnable() {
				public void run() {
					LocationManager locationManager = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
					if (locationManager != null && mProvider != null) {
						// Registers this listener with a minimum interval of 60 * 1000 = 60 000 ms
						// and a minimum distance of 100 metres between updates; without a provider
						// nothing is registered.
						locationManager.requestLocationUpdates(mProvider, 60 * 1000, 100, LocationService.this);
					} else {
						Log.d(TAG, "Error, no available location manager.");
					}
				}
			});
		}

		public void removeRequestUpdate() {
			((Activity) sContext).runOnUiThread(new Runnable() {
				public void run() {
					LocationManager locationManager = (LocationManager) sContext
							.getSystemService(Context.LOCATION_SERVICE);
					if (locationManager == null) {
						Log.d(TAG, "Error, no available location manager.");
					} else {
						locationManager.removeUpdates(LocationService.this);
					}
				}
			});
		}

		@Override
		public void onLocationChanged(Location location) {
			// Called on the UI thread. The helper getters read these volatile fields from other
			// threads.
			mLocation = location;
			// Raising the flag lets a poller see the new data; clearing it is left to
			// setPendingUpdate.
			mPendingUpdate = true;
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
