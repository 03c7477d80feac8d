/*
 * Translates the game's numeric request codes into calls on the YsSdk instance for one activity,
 * and reports outcomes back to the ICommonCallback as result codes. Code 1 must run first. It
 * registers the only listener here that produces login and logout answers, and it starts init.
 * Pay, role info and some lifecycle codes read their arguments from the params map by fixed keys.
 * The other codes ignore the map.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.InfoActivity;
import com.ys3456.sdk.YsSdk;
import com.ys3456.sdk.bean.YSPayParams;
import com.ys3456.sdk.bean.YSUser;
import com.ys3456.sdk.inter.YSExitCallBackListener;
import com.ys3456.sdk.inter.YSInitCallBackListener;
import com.ys3456.sdk.inter.YSPayCallBackListener;
import com.ys3456.sdk.inter.YSUserCallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The bridge: turns PlatformSdk's numeric codes into YsSdk calls and answers through the callback.
 * Answers: 100/101 init, 110/111 login, 120 logout, 130/131 pay (msg: order or reason), 142/144 exit.
 */
public class CommonSdk {
	private static final String TAG = "CommonSdk";
	/**
	 * Both fields are final and compared by identity in CommonSdkFactory to decide whether a
	 * cached bridge can be reused.
	 */
	final Activity activity;
	final ICommonCallback callback;

	CommonSdk(Activity activity, ICommonCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * obj is never read. run is used only by code 17. The YsSdk instance is fetched for this
	 * activity on every call.
	 */
	public void doCallFunc(int code, Object obj, Map<String, Object> params, Runnable run) {
		Log.i(TAG, "doCallFunc " + code);
		YsSdk ys = YsSdk.getInstance(activity);
		switch (code) {
		case 1:
			// The user listener is registered just before initSDK. On login success, uid, tstamp
			// (as text) and sign go to the callback in a Bundle under those keys.
			ys.setUserListener(activity, new YSUserCallBackListener() {
				@Override
				public void onLoginSuccess(YSUser user, Object token) {
					Bundle bundle = new Bundle();
					bundle.putString("uid", user.getUid());
					bundle.putString("tstamp", String.valueOf(user.getTstamp()));
					bundle.putString("sign", user.getSign());
					callback.commonCallFunc(110, 0, "", bundle);
				}

				@Override
				public void onLoginFailed(String msg, Object token) {
					callback.commonCallFunc(111, 0, msg, null);
				}

				@Override
				public void onLogout(Object token) {
					callback.commonCallFunc(120, 0, "", null);
				}
			});
			ys.initSDK(activity, new YSInitCallBackListener() {
				@Override
				public void onInitSuccess() {
					callback.commonCallFunc(100, 0, "", null);
				}

				@Override
				public void onInitFail(String msg) {
					callback.commonCallFunc(101, 0, msg, null);
				}
			});
			break;
		case 2:
		case 18:
			// Codes 2 and 18 behave the same and pass params through unchanged.
			ys.login(activity, params);
			break;
		case 10:
			ys.logout(activity, params);
			break;
		case 7:
			YSPayParams pay = new YSPayParams();
			// price must be a whole-number string and is scaled by 100; for example "6" becomes
			// 600. A decimal such as "6.5" makes parseInt throw, and no pay call is made.
			pay.setAmount(Integer.parseInt((String) params.get("price")) * 100);
			pay.setCount(Integer.parseInt((String) params.get("amount")));
			// exchange is parsed as a float and truncated, so "10.9" gives a ratio of 10.
			pay.setRatio((int) Float.parseFloat((String) params.get("exchange")));
			pay.setItemName((String) params.get("description"));
			pay.setCustomParam((String) params.get("extra"));
			ys.pay(activity, pay, new YSPayCallBackListener() {
				@Override
				public void onSuccess(String orderId) {
					callback.commonCallFunc(130, 0, orderId, null);
				}

				@Override
				public void onFail(String msg) {
					callback.commonCallFunc(131, 0, msg, null);
				}
			});
			break;
		case 2101:
		case 2001:
		case 2002:
			try {
				// Role info goes to YsSdk as one JSON string. A key missing from params yields
				// null, and JSONObject.put with null leaves that field out.
				JSONObject ext = new JSONObject();
				ext.put("roleId", params.get("rid"));
				ext.put("roleName", params.get("roleName"));
				ext.put("roleLevel", params.get("roleLevel"));
				ext.put("zoneId", params.get("sid"));
				ext.put("zoneName", params.get("serverName"));
				// Only the type differs between the three codes; any code reaching this point that
				// is not 2101 or 2001 is sent as levelUp.
				ext.put("type", code == 2101 ? "enterServer" : code == 2001 ? "createRole" : "levelUp");
				ys.setUserInfo(activity, ext.toString());
			} catch (JSONException e) {
				// On a JSON failure the error is only logged and setUserInfo is skipped.
				Log.e(TAG, "user info", e);
			}
			break;
		case 11:
			// Both exit outcomes are only reported; nothing here finishes the activity.
			ys.exit(activity, new YSExitCallBackListener() {
				@Override
				public void onGameExit() {
					callback.commonCallFunc(144, 0, "", null);
				}

				@Override
				public void onChannelExit() {
					callback.commonCallFunc(142, 0, "", null);
				}
			});
			break;
		case 17:
			ys.applicationDestory(activity);
			// run is called right after applicationDestory returns, on the calling thread, and may
			// be null.
			if (run != null) {
				run.run();
			}
			break;
		case 9:
			// The user centre opens only when XDSdk reports a login; otherwise code 9 does
			// nothing.
			if (XDSdk.isLogin) {
				InfoActivity.show(activity, InfoActivity.INDEX_USER_CENTER);
			}
			break;
		case 1000:
			ys.onResume(activity);
			break;
		case 1001:
			ys.onPause(activity);
			break;
		case 1002:
			ys.onDestory(activity);
			break;
		case 1003:
			// requestCode and resultCode must be boxed Integers in params; a missing one makes the
			// unboxing throw.
			ys.onActivityResult(activity, (Integer) params.get("requestCode"), (Integer) params.get("resultCode"),
					(Intent) params.get("data"));
			break;
		case 1005:
			ys.onStart(activity);
			break;
		case 1006:
			ys.onStop(activity);
			break;
		case 1007:
			ys.onRestart(activity);
			break;
		case 1008:
			// Unlike the other lifecycle calls, onNewIntent takes no activity.
			ys.onNewIntent((Intent) params.get("intent"));
			break;
		default:
			// 12 (login state) and anything else: YsSdk has no counterpart.
			break;
		}
	}
}
