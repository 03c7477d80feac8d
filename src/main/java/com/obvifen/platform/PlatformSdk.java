/*
 * Connects the game's platform interface to a common SDK. Each request, lifecycle event and
 * payment becomes an operation code plus a parameter map, passed to doCallFunc on the instance
 * from CommonSdkFactory, usually posted to the UI thread. Results return through one shared
 * callback, which forwards login data to PlatformHelper, handles logout and runs the exit flow.
 * Role and server details gather in userInfoMap, and doStatistic sends them as statistics whenever
 * a pending flag is set. The constructor runs _Qdinit, so the Activity and manifest metadata must
 * be ready before any other call.
 */
package com.obvifen.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlatformSdk extends IQdSDKAbstract {
	private static final String TAG = PlatformSdk.class.getName();
	private Activity mContext = null;
	/**
	 * Set to 1 by a login success callback and to 0 by an accepted logout; passed to
	 * PlatformHelper.loginResult.
	 */
	private int mLoginState = 0;

	/**
	 * Stays null until _QdsetUserInfo first runs and is reset to null on logout; while it is null
	 * doStatistic sends nothing, so pending flags wait for user info.
	 */
	private Map<String, Object> userInfoMap = null;

	/**
	 * Pending-send flags set by game calls and cleared on the UI thread once doStatistic has sent
	 * the matching statistic.
	 */
	private boolean mEnterServerSendStatic = false;
	private boolean mCreateRoleSendStatic= false;
	private boolean mLevelChangeSendStatic = false;
	/**
	 * Limits the enter-server statistic to once per login; logout resets it to false.
	 */
	private boolean hasEnterServer = false;
	/**
	 * Marks a role creation time that arrived before userInfoMap existed, so the next
	 * _QdsetUserInfo can apply userCTime.
	 */
	private boolean hasCTimeDirty = false;
	private String userCTime = "";
	public static boolean isSdkExit = false; //游戏退出

	//从配置文件读取的游戏ID
	private String CommonSDK_AppID = null;
	//从配置文件读取的游戏KEY
	private String CommonSDK_AppKey = null;

	//退出游戏时 不应返回登录的标识
	private static boolean isChangeAccount = false;
	/**
	 * _Qdlogout sets this false so the logout-success callback skips Logout(); login success and
	 * Logout() set it back to true.
	 */
	private boolean CanReturnLogin = true;

	public PlatformSdk(Activity context){
		// Starting initialization here sets mContext before any other method can use it.
		_Qdinit(context);

	}
	private void print(String content)
	{
		Log.e("GamePlatform", ""+content);
	}

	/**
	 * 游戏内登出
	 */
	private void Logout(){

		// Tells the game side the account is logged out so it can return to the login flow.
		PlatformHelper.logoutCallback();

		//恢复标识可以执行Logout
		CanReturnLogin = true;

	}

	private void exit(){
		// Finishes the Activity first, then ends the process outright.
		mContext.finish();
		System.exit(0);
	}

	@Override
	public boolean _QdisSdkQuit() {
		return true;
	}

    /**
     * 通用回调函数
     */
    ICommonCallback callback = new ICommonCallback() {

        // Single handler for every result the SDK reports: code selects the event, while
        // statusCode and bundle carry its details. This same instance is passed to every getSdk
        // call.
        @Override
        public void commonCallFunc(int code, int statusCode, String msg,Bundle bundle)
        {
            print("common Call Func ");
            switch (code) {
                case 100:
                    // 初始化成功
                    print("sdk do init success");
                    break;
                case 101:
                    // 初始化失败
                    print("sdk do init fail");
                    break;
                case 110:
				case 115:
                {
                    print("sdk do login success");
                    // 登陆成功
                    mLoginState = 1;
                    // Bundle keys are sorted so values join in a fixed order: for {uid:"7",
                    // token:"ab"} the keys become [token, uid], joinedValues is "ab7" and
                    // paramList is [token, ab, uid, 7]. Every bundle value is cast to String.
                    List<String> keys = new ArrayList<String>();
                    List<String> paramList = new ArrayList<String>();
                    String joinedValues = "";
                    Iterator<String> it = bundle.keySet().iterator();
                    while (it.hasNext()) {
                        keys.add(it.next());
                    }
                    Collections.sort(keys);
                    for (int i = 0; i < keys.size(); i++) {
                        String key = keys.get(i);
                        String value = (String) bundle.get(key);
                        print(key + " : " + value);
                        joinedValues += value;
                        paramList.add(key);
                        paramList.add(value);
                    }
                    print(joinedValues);
                    // The sign pair is added only when statusCode is 10 and holds the MD5 hex of
                    // joinedValues, "ab7" in the example above.
                    if(statusCode == 10){
						paramList.add("sign");
						paramList.add(Md5(joinedValues));
					}
                    String[] params = paramList.toArray(new String[paramList.size()]);
                    // paramList always holds key and value pairs, so stepping by two never reads
                    // past the end.
                    for(int i = 0; i < params.length;i+=2){
                        print(params[i] + " :  " + params[i+1]);
                    }
                    PlatformHelper.loginResult(mLoginState,"","", "", params);
                    CanReturnLogin = true;
                    break;
                }
                case 111:
                    // 登陆失败
                    print("sdk do login fail");
                    break;
                case 113:
                    // 登陆取消
                    print("sdk do login cancel");
                    break;
                case 120:
                    // 登出成功

					if(CanReturnLogin){
						print("sdk do logout success");
						mLoginState = 0;
						hasEnterServer = false;
						userInfoMap = null;
						Logout();
					}
                    break;
                case 121:
                    // 登出失败
                    print("sdk do logout fail");
                    break;
                case 142:
                    // 游戏需要退出回调，直接销毁进程
                    print("sdk do game exit");
					// Code 142 ends the process without asking the player.
					exit();
                    break;
				case 143:
					print("sdk do game exit cancel");
					break;
                case 144:
                    // 用户确定退出游戏
                    print("sdk do game exit confirm");
					//在UI线程里面运行
					mContext.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							//退出游戏
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setMessage("是否确认退出游戏");
							builder.setTitle("提示");
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Log.e("x3dgame","GameMain -- > QuitGame");
									// Notifies the Unity object GameMain before System.exit ends
									// the process.
									UnityPlayer.UnitySendMessage("GameMain","QuitGame","quit");
									System.exit(0);
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								//点击NegativeButton按钮dialog消失
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}
					});

					break;
                default:
                    break;
            }

        }
    };

	/**
	 * The map is copied before posting, so the runnable sends the values present at this call even
	 * if later calls change userInfoMap. Each flag is tested and cleared inside the runnable, so a
	 * statistic goes out once per time its flag is set.
	 */
	private synchronized void doStatistic(){
		if(userInfoMap != null){
			final Map<String, Object> infoMap = new HashMap<String, Object>(userInfoMap);
			this.mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Needs both the pending flag and hasEnterServer false, so repeated
					// _QdsetUserInfo calls after the first send nothing until logout clears
					// hasEnterServer.
					if(mEnterServerSendStatic && !hasEnterServer){
						mEnterServerSendStatic = false;
						hasEnterServer = true;
						Log.i(TAG, "send statiistic enter server");
                        // Each statistic is told apart only by its operation code: 2101 here, 2001
                        // for create role, 2002 for level change.
                        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(2101, null, infoMap, null);
					}

					if(mCreateRoleSendStatic){
						mCreateRoleSendStatic = false;
						Log.i(TAG, "send statiistic create role");
                        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(2001, null, infoMap, null);
					}

					if(mLevelChangeSendStatic){
						mLevelChangeSendStatic = false;
						Log.i(TAG, "send statiistic level changed");
                        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(2002, null, infoMap, null);
					}
				}
			});
		}
	}

	/**
	 * 初始化
	 */
	@Override
	public void _Qdinit(Activity context) {
		mContext = context;
		Log.d(TAG, "qd init call.");

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Reads the application's manifest metadata, where CommonSDK_AppID and
					// CommonSDK_AppKey are expected as string entries.
					ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
					Bundle bundle = app.metaData;

					//获取分配的游戏ID
					CommonSDK_AppID = bundle.getString("CommonSDK_AppID");
					// Keeps everything after the first eight characters of the stored value; a
					// 12-character value leaves its last 4.
					CommonSDK_AppID = CommonSDK_AppID.substring(8,CommonSDK_AppID.length());
					//获取分配的游戏KEY
					CommonSDK_AppKey = bundle.getString("CommonSDK_AppKey");
					CommonSDK_AppKey = CommonSDK_AppKey.substring(8,CommonSDK_AppKey.length());

					Log.e("x3dgame","CommonSDK_AppID : " + CommonSDK_AppID);

				} catch (PackageManager.NameNotFoundException e) {
					Log.e(TAG, "Can't Read the appid and token from mainfest");
					e.printStackTrace();
				}
				// If the metadata could not be read, the id and key stay null and are still passed
				// to the SDK.
				Map<String, Object> infoMap = new HashMap<String, Object>();
				infoMap.put("appid", CommonSDK_AppID);
				infoMap.put("appkey", CommonSDK_AppKey);

				// Operation code 1 hands the id and key to the SDK; its results arrive later
				// through callback.
				CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1, null, infoMap, null);

			}
		});
	}

	/**
	 * 退出游戏
	 */
	@Override
	public void _Qdexit() {
		// 调用sdk的退出界面
		print("game call sdk exit");
		CommonSdkFactory.getSdk(mContext, callback).doCallFunc(11, null, null, null);
	}

	/**
	 * MD5摘要
	 */
	private static String Md5(String content){
		// Returned only when the MD5 algorithm is unavailable.
		String md5Str = "";

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on it.
			digest.update(content.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuffer md5StrBuff = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Each byte is masked to 0 to 255 and written as two lowercase hex digits with a
				// leading zero where needed: byte 0x0A gives "a", padded to "0a", so a 16-byte
				// digest always yields 32 characters.
				if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1)
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & messageDigest[i]));
				else
					md5StrBuff.append(Integer.toHexString(0xFF
							& messageDigest[i]));
			}
			return md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5Str;
	}

	@Override
	public void _QdonStart() {
		print("game call sdk onStart");
		// Each lifecycle forwarder calls the base class first, then passes the event to the SDK
		// under its own operation code.
		super._QdonStart();
        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1005, null, null, null);
	}

	@Override
	public void _QdonStop() {
		print("game call sdk onStop");
		super._QdonStop();
        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1006, null, null, null);
	}

	@Override
	public void _QdonRestart() {
		print("game call sdk onRestart");
		super._QdonRestart();
        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1007, null, null, null);
	}

	@Override
	public void _QdonNewIntent(Intent data) {
		print("game call sdk onNewIntent");
		super._QdonNewIntent(data);
		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("intent", data);
        // The SDK receives the new Intent under the key "intent".
        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1008, null, infoMap, null);
	}

	@Override
	public void _QdonResume() {
		print("game call sdk onResume");
		super._QdonResume();
        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1000, null, null, null);
		Log.d(TAG,"_QdonResume end");
	}

	@Override
	public void _QdonPause() {
		print("game call sdk onPause");
		super._QdonPause();
        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1001, null, null, null);
	}

	@Override
	public void _QddoSdkQuit(final Runnable run) {
		print("game call sdk quit");
		this.mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
                // The game's Runnable is handed to the SDK as the fourth argument of operation 17
                // rather than run here.
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(17, null, null, run);
			}
		});
	}

	@Override
	public void _QdonDestory() {
		this.mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1002, null, null, null);
			}
		});
	}

	@Override
	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
		super._QdonActivityResult(requestCode, resultCode, data);
		print("game call sdk on activity result");
		Map<String, Object> infoMap = new HashMap<String, Object>();
		// Request and result codes go in as boxed Integers, unlike most maps here, which hold
		// Strings.
		infoMap.put("requestCode", requestCode);
		infoMap.put("resultCode", resultCode);
		infoMap.put("data", data);
        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1003, null, infoMap, null);
	}

	@Override
	public void _QdopenLogin() {
		print("game call sdk openlogin");
		this.mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
                // Operation code 18 is posted to the UI thread; the login outcome arrives through
                // callback.
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(18, null, null, null);
			}
		});
	}

	/**
	 * 游戏内切换账号
	 */
	@Override
	public void _Qdlogout(String username) {

		//标识游戏内切换账号,不应执行返回登录
		CanReturnLogin = false;

		print("game call sdk logout");

		// CanReturnLogin is cleared before the request is posted, so the logout-success callback
		// that follows sees it false.
		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("username", username);
		this.mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(10, null, infoMap, null);
			}
		});
	}

	@Override
	public void _Qdlogin(String username, String passwd, String strparam,
			Object objparam) {
		print("game call sdk login");

		Map<String, Object> paramMap= new HashMap<String, Object>();
		paramMap.put("username", username);
		paramMap.put("passwd", passwd);
		paramMap.put("strparam", strparam);
		paramMap.put("objparam", objparam);

		this.mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(2, null, paramMap, null);
			}
		});
	}

	@Override
	public int _QdgetLoginState(String username) {
		print("game call sdk login state");
		Map<String, Object> paramMap= new HashMap<String, Object>();
		paramMap.put("username", username);
		this.mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(12, null, paramMap, null);
			}
		});
		// Returns 0 at once; the request posted above runs later on the UI thread and its result
		// is not returned here.
		return 0;
	}

	@Override
	public String _QdgetError(String username) {
		return null;
	}

	@Override
	public void _QdshowDialog(String pTitle, String pMessage) {

	}

	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String roleName, int roleLevel, String extraInfo) {
		print("game call sdk set User Info");
		if(userInfoMap == null)
			userInfoMap = new HashMap<String, Object>();

		// A null or empty server name is replaced by the server id followed by a fixed suffix.
		if(serverName == null || serverName.length() == 0){
			serverName = sid + "\u93c8\ufffd";
		}

		userInfoMap.put("pid", String.valueOf(pid));
		userInfoMap.put("rid", String.valueOf(rid));
		// String.valueOf turns a null String argument into the text "null".
		userInfoMap.put("platformUserId",String.valueOf(platformUserId));
		userInfoMap.put("platformUserName", String.valueOf(platformUserName));
		userInfoMap.put("sid", String.valueOf(sid));
		userInfoMap.put("serverName", String.valueOf(serverName));
		userInfoMap.put("roleName", String.valueOf(roleName));
		userInfoMap.put("roleLevel", String.valueOf(roleLevel));

		// A creation time stored by _QdSendStatistic before userInfoMap existed is copied in once,
		// then the dirty flag is cleared; an empty or null value leaves it pending.
		if(hasCTimeDirty){
			if(userCTime != null && userCTime.length() != 0){
				hasCTimeDirty =  false;
				userInfoMap.put("roleCTime", userCTime);
			}
		}

		// Every call requests the enter-server statistic, but doStatistic sends it only when
		// hasEnterServer is false.
		this.mEnterServerSendStatic = true;
		doStatistic();
	}

	@Override
	public String _QdgetPlatformAppId() {
		return "";
	}

	@Override
	public String _QdgetChannelId() {
		return "";
	}

	@Override
	public void _QdSendStatistic(int code, String paramsstr) {
		print("game call SendStatistic");

		switch(code){
			case 1:
				// Code 1 always flags a level change and flags role creation only when paramsstr
				// is "1"; roleLevel is replaced by paramsstr, and the flags wait if userInfoMap is
				// still null.
				if(paramsstr != null && paramsstr.equals("1"))
					mCreateRoleSendStatic = true;
				mLevelChangeSendStatic = true;
				if(userInfoMap != null)
					userInfoMap.put("roleLevel", paramsstr);
				break;

			case 12:
				// Code 12 carries the role creation time: stored in the map if user info exists,
				// otherwise kept in userCTime for _QdsetUserInfo.
				if(userInfoMap != null){
					userInfoMap.put("roleCTime", paramsstr);
				}else{
					hasCTimeDirty = true;
					userCTime = paramsstr;
				}
				break;

			default:

				break;
		}
		// Runs for every code, unknown ones included, sending whatever flags are pending.
		doStatistic();
	}

	@Override
	public void _QdplayAnimation() {

	}

	@Override
	public void _QdopenUserPanel() {
		print("game call openUserPanel");
		this.mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
                // Operation code 9 is posted to the UI thread with no parameters.
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(9, null, null, null);
			}
		});
	}

	@Override
	public void _QdopenPay(int chargeId,
			int amount, int price, int pid, int sid, int rid,
			String platformUserId, String platformUserName, String serverName,
			String moneyName, float exchange, String roleName,
			String extra, String ext1, String ext2, String ext3) {
		print("game call sdk open pay");
		Map<String, Object> paramMap= new HashMap<String, Object>();
        // Numbers are converted to Strings, while String arguments are stored as given, so null
        // ones stay null in the map.
        paramMap.put("pid", String.valueOf(pid));
        Log.i("testPay==", " pid is: " + pid);
		paramMap.put("chargeId",String.valueOf(chargeId));
        Log.i("testPay==", " chargeId is: " + chargeId);
		paramMap.put("price", String.valueOf(price));
        Log.i("testPay==", " price is: " + price);
		paramMap.put("amount", String.valueOf(amount));
        Log.i("testPay==", " amount is: " + amount);
		paramMap.put("rid", String.valueOf(rid));
        Log.i("testPay==", " rid is: " + rid);
		paramMap.put("platformUserId", platformUserId);
        Log.i("testPay==", " platformUserId is: " + platformUserId);
		paramMap.put("platformUserName", platformUserName);
        Log.i("testPay==", " platformUserName is: " + platformUserName);
		paramMap.put("sid", String.valueOf(sid));
        Log.i("testPay==", " sid is: " + sid);
		paramMap.put("serverName", serverName);
        Log.i("testPay==", " serverName is: " + serverName);
		paramMap.put("moneyName", moneyName);
        Log.i("testPay==", " moneyName is: " + moneyName);
		paramMap.put("exchange", String.valueOf(exchange));
        Log.i("testPay==", " exchange is: " + exchange);
		paramMap.put("roleName", roleName);
        Log.i("testPay==", " roleName is: " + roleName);
		// description joins amount and moneyName with no separator: 60 and "gold" give "60gold",
		// and a null moneyName appends "null".
		paramMap.put("description", String.valueOf(amount) + moneyName);
		paramMap.put("extra", extra);
        Log.i("testPay==", " extra is: " + extra);
		paramMap.put("ext1", ext1);
        Log.i("testPay==", " ext1 is: " + ext1);
		paramMap.put("ext2", ext2);
        Log.i("testPay==", " ext2 is: " + ext2);
		paramMap.put("ext3", ext3);
        Log.i("testPay==", " ext3 is: " + ext3);

		String gameName = "紫青双剑";
		if(gameName != null && !gameName.equals(""))
			paramMap.put("gameName", gameName);

		this.mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
                // Operation code 7 receives the full payment map on the UI thread.
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(7, null, paramMap, null);
			}
		});
	}
	
}
