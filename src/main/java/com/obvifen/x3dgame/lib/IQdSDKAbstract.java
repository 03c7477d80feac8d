/*
 * Contract for a platform SDK adapter. The abstract methods cover init, login, logout, pay, user
 * info, statistics and quitting. The lifecycle hooks default to empty bodies, so an adapter
 * overrides only those its SDK needs. X3DGameActivity calls the hooks and the back-key pair
 * _QdisSdkQuit/_Qdexit.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * What the game's scripts call on the platform SDK.
 */
public abstract class IQdSDKAbstract {
	/**
	 * True makes X3DGameActivity hand the back key to _Qdexit instead of the default handling.
	 */
	public abstract boolean _QdisSdkQuit();

	public abstract void _Qdinit(Activity context);

	public abstract void _Qdexit();

	/**
	 * Each hook is called from the matching Activity callback in X3DGameActivity; the empty
	 * default makes it optional.
	 */
	public void _QdonStart() {
	}

	public void _QdonStop() {
	}

	public void _QdonRestart() {
	}

	public void _QdonNewIntent(Intent data) {
	}

	public void _QdonResume() {
	}

	public void _QdonPause() {
	}

	public abstract void _QddoSdkQuit(Runnable run);

	public abstract void _QdonDestory();

	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public abstract void _QdopenLogin();

	public abstract void _Qdlogout(String username);

	public abstract void _Qdlogin(String username, String passwd, String strparam, Object objparam);

	public abstract int _QdgetLoginState(String username);

	public abstract String _QdgetError(String username);

	public abstract void _QdshowDialog(String pTitle, String pMessage);

	public abstract void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String roleName, int roleLevel, String extraInfo);

	public abstract String _QdgetPlatformAppId();

	public abstract String _QdgetChannelId();

	public abstract void _QdSendStatistic(int code, String paramsstr);

	public abstract void _QdplayAnimation();

	public abstract void _QdopenUserPanel();

	public abstract void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid,
			String platformUserId, String platformUserName, String serverName,
			String moneyName, float exchange, String roleName,
			String extra, String ext1, String ext2, String ext3);
}
