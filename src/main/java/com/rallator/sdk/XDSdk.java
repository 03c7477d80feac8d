/*
 * Entry point a game uses to drive the SDK: it is created once through getInstance, then initSdk,
 * setUserListener, login, pay, passSerInfo and exitSDK are called on it. State shared with the
 * SDK's activities lives in static fields: the init and login flags, the double-tap locks and the
 * callback listeners. login and pay only start LoginActivity or PayActivity, and passSerInfo and
 * exitSDK only reach InterTool, when hasInit is true. The host activity must forward onResume,
 * onPause and onDestory so that the floating window and the shake detector follow its lifecycle.
 */
package com.rallator.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;

import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.activity.PayActivity;
import com.rallator.sdk.bean.PaymentInfo;
import com.rallator.sdk.bean.SerInfo;
import com.rallator.sdk.inter.ChooseSerCallBackListener;
import com.rallator.sdk.inter.ExitCallBackListener;
import com.rallator.sdk.inter.InitCallBackListener;
import com.rallator.sdk.inter.PayCallBackListener;
import com.rallator.sdk.inter.UserCallBackListener;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.InterTool;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.Tool;

public class XDSdk {
	
	/**
	 * Created only on the first getInstance call; later calls return the same object and ignore
	 * their argument, which is why most public methods replace context with the Context they
	 * receive.
	 */
	public static XDSdk instance;
	public Context context;// 当前上下文
	public SharedPreferences sharedPreferences;// 持久化存储
	private SensorManager sensorManager;// 管理传感器
	private Vibrator vibrator;// 手机震动
	private SdkService mFloatViewService;//悬浮服务

	/**
	 * These flags are static so other classes can read and change them; for example isLoginLock is
	 * set by login and cleared by LoginActivity.onDestroy.
	 */
	public static boolean hasInit = false;// 是否已经初始化成功标志
	public static boolean isLogin = false;// 是否已经登录标志
	public static boolean isLoginLock = false;// 防止用户连点
	public static boolean isPayLock = false;// 防止用户连点
	public static boolean isShake = false;// 是否设置摇一摇显示

	/**
	 * Each setter or call that takes a listener overwrites the stored one, so only the most recent
	 * listener of each kind gets callbacks.
	 */
	public static UserCallBackListener userListener = null;
	public static InitCallBackListener inListener = null;
	public static PayCallBackListener payListener = null;
	public static ExitCallBackListener exitListener = null;
	public static ChooseSerCallBackListener serListener = null;
	
	XDSdk(Context context) {
		this.context = context;
		// The same "xdsdk_info" file is opened by XdReceiver and LoginActivity, so keys written
		// here are visible to them.
		sharedPreferences = context.getSharedPreferences("xdsdk_info",
				Context.MODE_PRIVATE);
	}

	public static XDSdk getInstance(Context ctx) {
		if (instance == null) {
			instance = new XDSdk(ctx);
		}
		return instance;
	}

	// 初始化操作
	public void initSdk(Context ctx, int screen, InitCallBackListener listener) {
		LogUtils.i(34, "初始化>>>>>>");
		context = ctx;
		inListener = listener;
		// Cleared before the requests start, so login, pay, passSerInfo and exitSDK treat the SDK
		// as uninitialised until something sets hasInit again.
		hasInit = false;//标识没有初始化成功
		Tool.resetData();
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);// 振动器
		Helper.getPhoneDev(ctx, sharedPreferences, screen);
		LogUtils.i(34, "channel_ad_id=" + sharedPreferences.getInt("channel_ad_id", -1));
		// Only prints whether an app key exists; the key itself is masked as asterisks.
		LogUtils.i(35, "app_key=" + (sharedPreferences.getString("app_key", "").isEmpty() ? "" : "******"));
		InterTool.getInstance(ctx).doInit(ctx);
		InterTool.getInstance(ctx).doGetAccountList(ctx);
	}

	// 添加账号管理器
	public void setUserListener(Context ctx, UserCallBackListener listener) {
		LogUtils.i(34, "设置用户监听器>>>>>>");
		context = ctx;
		userListener = listener;
	}

	// 显示自定义登录框
	public void login(Context ctx) {
		LogUtils.i(34, "调起登录>>>>>>");
		context = ctx;
		// Checks run in a fixed order: initialised, listener set, not already logged in, not
		// locked. Without init and without a listener nothing is reported except the log line.
		if (hasInit == false) {
			LogUtils.w(34, "请先初始化sdk>>>>>>");
			if (userListener != null)
				userListener.onLoginFailed("请先初始化sdk");
		} else if (userListener == null) {
			LogUtils.w(34, "请先设置用户监听器>>>>>>");
		} else if (isLogin == true) {
			LogUtils.w(34, "请先退出已登录的帐号>>>>>>");
			userListener.onLoginFailed("请先退出已登录的帐号");
		} else {
			// A second tap while LoginActivity is still open is silently ignored, because the lock
			// stays true until that activity is destroyed.
			if (isLoginLock == false) {
				Intent intent = new Intent();
				intent.setClass(ctx, LoginActivity.class);
				ctx.startActivity(intent);
				isLoginLock = true;
			}
		}
	}

	// 退出登录
	public void logout(Context ctx) {
		LogUtils.i(34, "调起登出>>>>>>");
		context = ctx;
		// If any one of the three conditions fails, only a warning is logged and onLogout is not
		// called.
		if (hasInit == false || userListener == null || isLogin == false) {
			LogUtils.w(34, "请先登录帐号>>>>>>");
		} else {
			Tool.resetData();
			userListener.onLogout();
			// 隐藏并销毁悬浮窗
			if(mFloatViewService!=null)
				mFloatViewService.hideFloat();
			// hideFloat removes the window at once; closeFloatView then unbinds and stops the
			// service, but only if the binding has already connected.
			closeFloatView();
		}
	}

	// 支付
	public void pay(Context ctx, PaymentInfo info, PayCallBackListener listener) {
		LogUtils.i(34,"调起支付>>>>>>");
		LogUtils.i(35, "支付信息>>>>>>" + info.toString());
		payListener = listener;
		context = ctx;
		// If any condition fails the call does nothing, yet payListener has already been replaced.
		// The lock is set before the activity starts so a repeated call is dropped while it stays
		// true.
		if (hasInit && isLogin && isPayLock == false) {
			isPayLock = true;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("payment_info", info);
			intent.putExtras(bundle);
			intent.setClass(ctx, PayActivity.class);
			ctx.startActivity(intent);
		}
	}

	// 操作绑定service来显示悬浮窗
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// 获得本地service对象
			mFloatViewService = ((SdkService.FloatViewServiceBinder) service)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mFloatViewService = null;
		}
	};

	// 创建悬浮显示
	public void showFloatView() {
		LogUtils.i(34,"显示悬浮窗>>>>>>>>>" );
		Intent intent = new Intent(context, SdkService.class);
		// The service is both started and bound, so unbinding alone does not end it;
		// closeFloatView therefore also calls stopService.
		context.startService(intent);
		context.bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
		Helper.showSettingNotice(context, sharedPreferences);
	}
	// 销毁悬浮显示
	public void closeFloatView() {
		LogUtils.i(34,"销毁悬浮窗>>>>>>>>>" );
		// If showFloatView was just called and the connection has not arrived yet, this does
		// nothing and the service keeps running.
		if (mFloatViewService != null) {
			context.unbindService(mServiceConnection);
			context.stopService(new Intent(context, SdkService.class));
			mFloatViewService = null;
		}
	}
	// onResume改写
	public void onResume() {
		LogUtils.i(34,"生命周期onResume>>>>>>>>>" );
		if(mFloatViewService!=null)
			mFloatViewService.showFloat();
		// sensorManager is only set by initSdk, so before init no accelerometer listener is
		// registered. The listener is removed again in onPause.
		if (sensorManager != null)
			sensorManager.registerListener(sensorEventListener,
					sensorManager
							.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
	}
	// onPause改写
	public void onPause() {
		LogUtils.i(34,"生命周期onPause>>>>>>>>>" );
		if (mFloatViewService != null) {
			mFloatViewService.hideFloat();
		}
		if (sensorManager != null)
			sensorManager.unregisterListener(sensorEventListener);
	}
	// 增加onDestory改写
	public void onDestory() {
		LogUtils.i(34,"生命周期onDestory>>>>>>>>>" );
		Tool.resetData();
		closeFloatView();
	}

	// 摇一摇的切换
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// Accelerometer values are in m/s², so resting gravity of about 9.8 on one axis stays
			// below 17, while a sharp shake giving, for example, x = 18.5 passes the test.
			int shakeThreshold = 17;
			if (Math.abs(x) > shakeThreshold || Math.abs(y) > shakeThreshold
					|| Math.abs(z) > shakeThreshold) {
				// Shakes are detected all the time, but the floating window is opened only when
				// isShake is true.
				if (isShake == true)
					Helper.openShakeFloat(context, sharedPreferences, vibrator);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// 预留
		}
	};

	// 传递游戏信息
	public void passSerInfo(Context ctx, SerInfo info,
			ChooseSerCallBackListener listener) {
		LogUtils.i(34, "上传游戏信息>>>>>>" + info.toString());
		serListener = listener;
		// Before init the call is ignored, although serListener has already been stored.
		if (hasInit) {
			InterTool.getInstance(ctx).passSer(info);
		}
	}

	// 退出对话框
	public void exitSDK(Context ctx, ExitCallBackListener listener) {
		LogUtils.i(34, "调用退出对话框>>>>>>");
		context = ctx;
		exitListener = listener;
		if (hasInit) {
			InterTool.getInstance(ctx).showExitDialog(ctx);// 接口实现
		}
		else{//未初始化成功下退出游戏
			// When not initialised no dialog is shown: the floating service is closed and the
			// listener is told directly, with code 10, that the game should exit.
			closeFloatView();
			exitListener.callback(10, "exit game");//退出游戏
		}
	}

}
