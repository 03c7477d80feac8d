/*
 * Coordinates the SDK's server calls and two dialogs around one shared preferences file. Four
 * AsyncTasks each build a JSON body from stored preferences, sign it with DesTool.getSign, and
 * post it with NetTool.postURL in the background. On the main thread they write results back to
 * preferences and report through static listeners on XDSdk: init stores update data and URLs,
 * float params raises isred flags and shows the float view, player info reports role upload
 * results, and the account task caches device accounts. The tasks read the public context field,
 * which doInit, getFloatParams and showExitDialog overwrite, so each task uses the most recently
 * passed context.
 */
package com.rallator.sdk.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.bean.MyJSONObject;
import com.rallator.sdk.bean.SerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterTool {
	public Context context;
	/**
	 * Created lazily by getInstance and not reset anywhere in this class.
	 */
	public static InterTool instance = null;
	private FloatParamsTask fTask;
	private InitTask inTask;
	private GetAccountTask gTask;
	public PassTask pTask;
	public String pUrl;
	public String cUrl;
	public String eUrl;
	public static String stringlist;
	/**
	 * Static, so it outlives any instance; getAccount appends to it without clearing, and its
	 * contents are what gets serialized into userlist.
	 */
	public static List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	public static List<HashMap<String, String>> slist = new ArrayList<HashMap<String, String>>();

	public SharedPreferences sharedPreferences;

	/**
	 * All request fields, tokens and results below live in the private xdsdk_info preferences file
	 * opened here.
	 */
	InterTool(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences("xdsdk_info",
				Context.MODE_PRIVATE);
	}

	/**
	 * The context is only used when the instance is first built; later calls return the existing
	 * instance without updating its context field.
	 */
	public static InterTool getInstance(Context context) {
		if (instance == null) {
			instance = new InterTool(context);
		}
		return instance;
	}

	/**
	 * A new task object is made on each call because an AsyncTask instance can only be executed
	 * once; the string argument is ignored by doInBackground.
	 */
	public void doInit(Context context) {
		this.context = context;
		inTask = new InitTask();
		inTask.execute("");
	}

	public void getFloatParams(Context context) {
		LogUtils.i(34, "获取悬浮窗信息>>>>>>>");
		this.context = context;
		fTask = new FloatParamsTask();
		fTask.execute("");
	}

	/**
	 * The network is hit only while no userlist is cached; once getAccount stores one, later calls
	 * only refresh stringlist.
	 */
	public void doGetAccountList(Context context) {
		stringlist = sharedPreferences.getString("userlist", null);
		if (stringlist == null) {
			gTask = new GetAccountTask();
			gTask.execute("");
		}
	}

	/**
	 * For example, ["u1","u2"] adds two maps with empty passwords and stores the serialized list.
	 * It sets name to the first entry of the whole static list, which is u1 only if list was empty
	 * beforehand. An empty array still writes userlist but leaves name and password untouched.
	 */
	private void getAccount(JSONArray jsonArray) throws JSONException {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (int i = 0; i < jsonArray.length(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", jsonArray.getString(i));
			map.put("userpass", "");
			list.add(map);
		}
		editor.putString("userlist", Tool.AccountList2String(list));
		if (list.size() > 0) {
			editor.putString("name", list.get(0).get("username"));
			editor.putString("password", list.get(0).get("userpass"));
		}

		editor.commit();
	}

	public void showExitDialog(final Context context) {
		this.context = context;
		Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;
		window.setAttributes(lp);

		
		WindowManager m = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
	    int w = d.getWidth();
		// A stored sreen value of 5 selects 5/6 of the display width, and anything else (including
		// the default 4) selects 7/15; on a 1080-pixel-wide display that is 900 or 504, multiplied
		// before dividing to keep integer precision.
		if(sharedPreferences.getInt("sreen", 4) == 5){
			dialog.getWindow().setLayout(w*5/6, LinearLayout.LayoutParams.WRAP_CONTENT);
		}else {
			dialog.getWindow().setLayout(w*7/15, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		// Outside touches are ignored but the back key still cancels, and a cancel reports code
		// 11, the same as continuing.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(Helper.getLayoutId(context, "xdsy_dialog_exit"));

		Button exit = (Button) dialog.findViewById(Helper.getResId(context,
				"xdsy_exit_exit"));

		Button ct = (Button) dialog.findViewById(Helper.getResId(context,
				"xdsy_exit_continue"));

		RelativeLayout to_recomand = (RelativeLayout) dialog.findViewById(Helper.getResId(context,
				"xdsy_exit_recommand"));
		
		RelativeLayout e_gift = (RelativeLayout) dialog.findViewById(Helper.getResId(context,
				"xdsy_exit_gift"));

		e_gift.setClickable(true);
		to_recomand.setClickable(true);
	
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				XDSdk.exitListener.callback(11, "continue game");
				
			}
		});
		// Without a login the dialog stays open and only a toast is shown.
		e_gift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!XDSdk.isLogin){
					ToastTool.showToast(context, "请先登录帐号！", 2500);
				}else {
					InfoActivity.show(context, InfoActivity.INDEX_GIFT);
					XDSdk.exitListener.callback(11, "continue game");
					dialog.dismiss();
				}
			}
		});
		to_recomand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
			    InfoActivity.show(context, InfoActivity.INDEX_RECOMMEND);
				XDSdk.exitListener.callback(11, "continue game");
			    dialog.dismiss();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeFloatView(context);
				dialog.dismiss();
			}
		});

		ct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XDSdk.exitListener.callback(11, "continue game");
				dialog.dismiss();
			}
		});
	}

	/**
	 * Reports 10 only after the float view is closed, whereas every continue path reports 11.
	 */
	private void closeFloatView(Context context) {
		Tool.resetData();
		XDSdk.getInstance(context).onPause();
		XDSdk.getInstance(context).closeFloatView();
		XDSdk.exitListener.callback(10, "exit game");
	}

	/**
	 * The values are committed first because PassTask reads role data from preferences, not from
	 * info; commit writes synchronously, so the task sees them.
	 */
	public void passSer(SerInfo info) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("roleId", info.getRoleId());
		editor.putInt("serverId", info.getServerId());
		editor.putString("serverName", info.getServerName());
		editor.putString("gameRole", info.getGameRole());
		editor.putInt("roleLevel", info.getRoleLevel());
		editor.commit();
		pTask = new PassTask();
		pTask.execute("");
	}

	/**
	 * Not cancelable, so the only way out is the button, which clears data, reports logout and
	 * closes the float view.
	 */
	void showTokenErro(final Context context,
			final SharedPreferences shared) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("登录凭证已过期，请重新登录游戏！");
		builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Tool.resetData();
				dialog.dismiss();
				XDSdk.userListener.onLogout();
				XDSdk.getInstance(context).onPause();
				XDSdk.getInstance(context).closeFloatView();
			}
		});
		builder.create().show();
	}

	/**
	 * 
	 * 获取悬浮按钮信息的task，之后显示悬浮窗
	 * 
	 */
	private class FloatParamsTask extends AsyncTask<String, Integer, String> {
		/**
		 * Filled in by doInBackground and read back in onPostExecute; stays null when building the
		 * request throws.
		 */
		String body;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				MyJSONObject js = new MyJSONObject();
				js.put("token", sharedPreferences.getString("token", ""));
				// The signature covers the exact serialized body string, so js must not change
				// between signing and posting; it travels as a query parameter.
				String sign = DesTool.getSign(context, js.toString(),
						sharedPreferences);
				body = NetTool.postURL("https://api.sdk.example/v3/user/checkdatastate?sign=" + sign,
						js);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return body;
		}

		@Override
		protected void onPostExecute(String arg0) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (body != null) {
				LogUtils.i(35, "FloatParamsTask back>>>>>" + body);
				try {
					JSONObject js = new JSONObject(arg0);
					if (js.getInt("errno") == 1) {
						JSONObject jo = js.getJSONObject("data");
						// Each isred flag is raised when the server time is newer than the stored
						// one; for example, a stored recommend_update_time of "100" and a
						// recommand_time of 120 set isred to 1. Flags are only set to 1 here,
						// never cleared.
						if (Integer.parseInt(sharedPreferences.getString(
								"recommend_update_time", "0")) < jo
								.getInt("recommand_time")) {
							editor.putInt("isred", 1);
						}
						if (Integer.parseInt(sharedPreferences.getString(
								"ac_update_time", "0")) < jo
								.getInt("last_news")) {
							editor.putInt("isred_ac", 1);
						}
						if (Integer.parseInt(sharedPreferences.getString(
								"peck_update_time", "0")) < jo
								.getInt("last_gift")) {
							editor.putInt("isred_peck", 1);
						}
						// Messages use != rather than <, so any change in last_message, even a
						// smaller value, raises the flag.
						if (sharedPreferences.getInt("message_update_time", 0) != jo
								.getInt("last_message")) {
							editor.putInt("isred_mes", 1);
						}
						if (sharedPreferences.getInt("service_update_time", 0) < jo
								.getInt("last_service_message")) {
							editor.putInt("isred_kf", 1);
						}

						// Server times overwrite the stored ones so each flag is raised once per
						// change; three are kept as strings and two as ints, and the reads above
						// must match those types.
						editor.putInt("message_update_time",
								jo.getInt("last_message"));
						editor.putInt("service_update_time",
								jo.getInt("last_service_message"));
						editor.putString("recommend_update_time",
								String.valueOf(jo.getInt("recommand_time")));
						editor.putString("ac_update_time",
								String.valueOf(jo.getInt("last_news")));
						editor.putString("peck_update_time",
								String.valueOf(jo.getInt("last_gift")));

						editor.commit();
						// The float view is shown in each handled outcome: success, server error,
						// bad JSON and no response.
						XDSdk.getInstance(context).showFloatView();
					} else {
						LogUtils.i(34, "FloatParamsTask:"
								+ js.getString("msg"));
						XDSdk.getInstance(context).showFloatView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					XDSdk.getInstance(context).showFloatView();//没获取到悬浮窗信息 ， 也显示
				}

			} else {
				XDSdk.getInstance(context).showFloatView();
			}
		}
	}

	/**
	 * 进行初始化的task 初始化数据，判断是否更新
	 * 
	 * 
	 */
	private class InitTask extends AsyncTask<String, Integer, String> {
		String body;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				MyJSONObject js = new MyJSONObject();

				// Each field prefers a stored preference and falls back to a device-derived value;
				// Java evaluates those fallback calls even when the preference exists.
				js.put("channel_ad_id", sharedPreferences.getInt(
						"channel_ad_id",
						Tool.getConfigId(context, "channelAdId")));
				js.put("random_id", sharedPreferences.getString("random_id",
						ApkInfo.getRandomId(context, sharedPreferences)));
				js.put("imei", sharedPreferences.getString("imei",
						ApkInfo.getImei(context)));
				js.put("mac", sharedPreferences.getString("mac",
						ApkInfo.getMac(context)));
				js.put("brand", sharedPreferences.getString("brand", null));
				js.put("model", sharedPreferences.getString("model", null));
				js.put("net_type",
						sharedPreferences.getString("net_type", null));
				js.put("game_version", sharedPreferences.getString(
						"game_version", ApkInfo.getGameVersion(context)));
				// A fixed SDK version is sent with every init.
				js.put("sdk_version", "3.0.1");
				js.put("os_version",
						sharedPreferences.getString("os_version", null));

				String sign = DesTool.getSign(context, js.toString(),
						sharedPreferences);

				body = NetTool.postURL("https://api.sdk.example/v3/game/init?sign=" + sign, js);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return body;
		}

		@Override
		protected void onPostExecute(String arg0) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (body != null) {
				LogUtils.i(35, "InitTask back>>>>>" + body);
				try {
					JSONObject js = new JSONObject(body);
					if (js.getInt("errno") == 1) {
						JSONObject jo = js.getJSONObject("data");

						// Keys are written in order, so if a later getString throws, the earlier
						// ones are still committed by the catch branch below.
						editor.putInt("update", jo.getInt("update"));
						// A non-numeric update_version throws NumberFormatException, which lands
						// in the generic Exception branch with the second error message.
						editor.putInt("versionCode",
								Integer.parseInt(jo.getString("update_version")));
						editor.putString("updateUrl",
								jo.getString("update_url"));
						editor.putString("explain",
								jo.getString("update_notice"));
						editor.putString("tjUrl",
								jo.getString("recommend_game_url"));
						editor.putString("tel", jo.getString("tel"));
						editor.putString("qq", jo.getString("qq"));
						editor.putString("platform_qq",
								jo.getString("platform_service_qq"));
						editor.putString("giftUrl", jo.getString("gift_url"));
						editor.putString("activityUrl",
								jo.getString("activity_url"));
						editor.putString("bbsUrl", jo.getString("bbs_url"));

						editor.putString("service_center_url",
								jo.getString("service_center_url"));
						editor.putString("agreement_url",
								jo.getString("agreement_url"));
						editor.putString("message_center_url",
								jo.getString("message_center_url"));
						editor.putString("last_message_url",
								jo.getString("last_message_url"));

						editor.commit();

						// When an update is needed, Helper.update takes over, and neither hasInit
						// nor inListener is touched here.
						if (Helper.checkUpdate(context, sharedPreferences)) {
							Helper.update(context,
									sharedPreferences.getInt("update", 0),
									sharedPreferences);
						} else {
							XDSdk.hasInit = true;
							XDSdk.inListener.callback(1, "初始化成功");

						}
					} else {
						// Failure reports code 0; the server message is passed through, while the
						// three fixed messages tell JSON errors, other exceptions and a missing
						// response apart.
						XDSdk.hasInit = false;
						XDSdk.inListener.callback(0, js.getString("msg"));

					}
				} catch (JSONException e) {
					XDSdk.hasInit = false;
					editor.commit();
					XDSdk.inListener.callback(0, "未知错误1");
				} catch (Exception e) {
					XDSdk.hasInit = false;
					editor.commit();
					XDSdk.inListener.callback(0, "未知错误2");
				}
			} else {
				XDSdk.hasInit = false;
				editor.commit();
				XDSdk.inListener.callback(0, "未知错误3");
			}
		}
	}

	private class PassTask extends AsyncTask<String, Integer, String> {
		String body;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				MyJSONObject js = new MyJSONObject();
				js.put("token", sharedPreferences.getString("token", ""));
				js.put("role_id", sharedPreferences.getString("roleId", ""));
				js.put("role_name", sharedPreferences.getString("gameRole", ""));
				// Defaults of 1 for level and server id apply when passSer has not stored them;
				// server_id is sent as a string.
				js.put("role_level", sharedPreferences.getInt("roleLevel", 1));
				js.put("server_id", String.valueOf(sharedPreferences.getInt(
						"serverId", 1)));
				js.put("server_name",
						sharedPreferences.getString("serverName", ""));

				String sign = DesTool.getSign(context, js.toString(),
						sharedPreferences);

				body = NetTool.postURL("https://api.sdk.example/v3/user/playerinfo?sign=" + sign, js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return body;
		}

		@Override
		protected void onPostExecute(String arg0) {
			if (body != null) {
				LogUtils.i(35, "上传游戏信息back>>>>>>>>>>" + body);
				try {
					JSONObject jobj = new JSONObject(body);
					// errno 1 reports 19; errno 2 means the token expired, reporting 20 and
					// showing the re-login dialog; any other errno, bad JSON or no response
					// reports 20.
					if (jobj.getInt("errno") == 1) {

						XDSdk.serListener.callback(19);
					} else if (jobj.getInt("errno") == 2) {
						XDSdk.serListener.callback(20);
						showTokenErro(context, sharedPreferences);
					} else {
						XDSdk.serListener.callback(20);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					XDSdk.serListener.callback(20);
				}
			} else {
				XDSdk.serListener.callback(20);
			}
		}
	}

	/**
	 * 获取帐号列表，用来取出该设备上登录过的帐号
	 * 
	 * 
	 */
	private class GetAccountTask extends AsyncTask<String, Integer, String> {
		String body;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				MyJSONObject js = new MyJSONObject();

				// Sends the same device identity fields as InitTask, with the same
				// preference-first fallbacks.
				js.put("channel_ad_id", sharedPreferences.getInt(
						"channel_ad_id",
						Tool.getConfigId(context, "channelAdId")));
				js.put("random_id", sharedPreferences.getString("random_id",
						ApkInfo.getRandomId(context, sharedPreferences)));
				js.put("imei", sharedPreferences.getString("imei",
						ApkInfo.getImei(context)));
				js.put("mac", sharedPreferences.getString("mac",
						ApkInfo.getMac(context)));

				String sign = DesTool.getSign(context, js.toString(),
						sharedPreferences);

				body = NetTool.postURL("https://api.sdk.example/v3/user/deviceuser?sign=" + sign, js);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return body;
		}

		@Override
		protected void onPostExecute(String arg0) {
			if (body != null) {
				LogUtils.i(35, "GetAccountTask back>>>>>>>" + body);
				try {
					JSONObject js = new JSONObject(arg0);
					// Failures are only logged and no listener is called; because userlist stays
					// unset, the next doGetAccountList call retries.
					if (js.getInt("errno") == 1) {
						JSONObject jo = js.getJSONObject("data");
						JSONArray jsonArray = jo.getJSONArray("accounts_list");
						getAccount(jsonArray);
					} else {
						LogUtils.w(35, "get accounts erro:"
								+ js.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
