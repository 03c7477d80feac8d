/*
 * Shows the account registration screen inside the login activity, sizes its panel from a stored
 * screen flag, and wires the buttons and text fields to this fragment. Pressing confirm checks the
 * name, the password and the agreement flag in that order, then RegisterTask posts a signed
 * request. On success, savaData writes the account and session into the "xdsdk_info" preferences
 * and passUserInfoToCp hands the user id, timestamp and sign to XDSdk.userListener. FastReTask
 * only asks the server for a generated name and password and puts them into the fields, so the
 * user still has to press confirm. Both tasks share the single loading dialog field.
 */
package com.rallator.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.bean.MyJSONObject;
import com.rallator.sdk.tools.AESHelper;
import com.rallator.sdk.tools.ApkInfo;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.InterTool;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.NetTool;
import com.rallator.sdk.tools.ToastTool;
import com.rallator.sdk.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFrame extends Fragment implements View.OnClickListener, TextWatcher
{
	private EditText edit_re_name,edit_re_pwd;
	private Button regist_btn,read_btn,regist_fast_btn,goback;
	private TextView to_service_txt;
	/**
	 * Starts true, so the agreement counts as accepted until the user unchecks it.
	 */
	private boolean has_read = true;
	private SharedPreferences sharedPreferences;
	private String user_name,user_pwd;
	private RegisterTask rTask;
	private Button name_clear,pass_clear;
	private FastReTask feTask;
	/**
	 * One dialog shared by both tasks: each onPreExecute replaces it and every branch of
	 * onPostExecute cancels it.
	 */
	private Dialog dialog;
	/**
	 * Saved accounts, newest first; it is replaced by the stored "userlist" in initView when that
	 * key exists.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	private String fe_name,fe_pass;
	private LinearLayout lin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				Helper.getLayoutId(getActivity(), "xdsy_view_regist"), null, false);
		sharedPreferences = getActivity().getSharedPreferences("xdsdk_info",
				Activity.MODE_PRIVATE);
		lin = (LinearLayout) view.findViewById(Helper.getResId(getActivity(), "xdsy_register_line"));
		WindowManager wm = this.getActivity().getWindowManager();  
		Display display = wm.getDefaultDisplay();
		// A stored value of 5 gives a panel 85% of the display width, and anything else gives 48%.
		// For example, on a display 1080 px wide that is 918 px or 518 px (518.4 truncated).
		int sreen = sharedPreferences.getInt("sreen", 4);
		int mWidth;
		if(sreen == 5){
			mWidth = (int) (display.getWidth()*0.85);
		}else{
			mWidth = (int) (display.getWidth()*0.48);
		}
		android.view.ViewGroup.LayoutParams params = lin.getLayoutParams();
		params.width = mWidth;
		lin.setLayoutParams(params); 
		initView(view);
		return view;
	}

	private void initView(View view)
	{
		edit_re_name = (EditText) view.findViewById(Helper.getResId(
				this.getActivity(), "xdsy_regist_account"));
		edit_re_pwd = (EditText) view.findViewById(Helper.getResId(
				getActivity(), "xdsy_regist_pass"));
		regist_btn = (Button) view.findViewById(Helper.getResId(getActivity(),
				"xdsy_regist_confirm"));
		read_btn = (Button) view.findViewById(Helper.getResId(getActivity(),
				"xdsy_regist_agreement_check"));
		regist_fast_btn  = (Button) view.findViewById(Helper.getResId(getActivity(), 
				"xdsy_regist_fast"));
		to_service_txt = (TextView) view.findViewById(Helper.getResId(
				this.getActivity(), "xdsy_regist_agreement_btn"));
		name_clear = (Button) view.findViewById(Helper.getResId(getActivity()
				, "xdsy_regist_account_clear"));
		pass_clear  = (Button) view.findViewById(Helper.getResId(getActivity(), 
				"xdsy_regist_pass_clear"));
		goback = (Button) view.findViewById(Helper.getResId(getActivity(), 
				"xdsy_goback_login"));
		read_btn.setOnClickListener(this);
		name_clear.setOnClickListener(this);
		pass_clear.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		to_service_txt.setClickable(true);
		to_service_txt.setOnClickListener(this);
		regist_fast_btn.setOnClickListener(this);
		goback.setOnClickListener(this);
		edit_re_name.addTextChangedListener(this);
		edit_re_pwd.addTextChangedListener(this);
		// When there is no stored list, the field keeps its empty ArrayList, so savaData can
		// always add to it.
		String stringlist = sharedPreferences.getString("userlist", null);
		if(stringlist != null)
			list = Tool.String2AccountList(stringlist);
	}

	@Override
	public void onClick(View v)
	{
		// Every branch compares against an id looked up by resource name at the time of the click,
		// not against a cached id.
		if (v.getId() == Helper.getResId(getActivity(),
				"xdsy_regist_agreement_check")) {// 判断是否阅读用户协议
			// Each tap flips has_read and swaps the background between the checked and unchecked
			// drawables.
			if (has_read == false) {
				has_read = true;
				v.setBackgroundResource(Helper.getResDraw(getActivity(), "xdsy_re_checked"));
			} else {
				has_read = false;
				v.setBackgroundResource(Helper.getResDraw(getActivity(), "xdsy_re_check"));
			}
		} else if (v.getId() == Helper.getResId(getActivity(), "xdsy_regist_account_clear"))
			edit_re_name.setText("");
		else if(v.getId() == Helper.getResId(getActivity(), "xdsy_regist_pass_clear"))
			edit_re_pwd.setText("");
		else if (v.getId() == Helper.getResId(getActivity(), "xdsy_regist_confirm"))
		{
			// Stored in fields because regist, RegisterTask and savaData all read these values
			// later instead of taking parameters.
			user_name = edit_re_name.getText().toString();
			user_pwd = edit_re_pwd.getText().toString();
			regist();
		}
		else if(v.getId() == Helper.getResId(getActivity(), "xdsy_regist_agreement_btn"))
			Helper.createServiceDialog(getActivity(), sharedPreferences);
		else if(v.getId() == Helper.getResId(getActivity(), "xdsy_regist_fast"))
		{
			// An AsyncTask runs only once, so a new instance is created for every tap.
			feTask = new FastReTask();
			feTask.execute("");
		}
		else if(v.getId() == Helper.getResId(getActivity(), "xdsy_goback_login"))
		{
			// Clearing the fields before switching means this screen shows no old input when the
			// user comes back to it.
			edit_re_name.setText("");
			edit_re_pwd.setText("");
			LoginActivity ac = (LoginActivity) getActivity();
			ac.setCurFragment(LoginActivity.INDEX_MANUAL_LOGIN);
		}
	}

	protected void regist() {
		// The first failing check shows its toast and stops, so the network request starts only
		// when all three checks pass.
		if (!LoginCheckVild.checkValid(user_name, 12)) {
			ToastTool.showToast(
					getActivity(),
					"用户名格式错误,正确格式:3-18位字母数字"
							+ "或下划线！", 1000);
		} else if (!LoginCheckVild.checkValid(user_pwd, 13)) {
			ToastTool.showToast(getActivity(),
					"密码格式错误,正确格式：6-20位字母数字！", 2000);
		} else if (!has_read) {
			ToastTool.showToast(getActivity(), "是否同意游戏协议？", 2000);
		} else {
			rTask = new RegisterTask();
			rTask.execute("");
		}
	}

	private class RegisterTask extends AsyncTask<String, Integer, String> {
		String body;
		@Override
		protected void onPostExecute(String result)
		{
			// The result parameter is ignored and the body field is read instead. body stays null
			// when the post fails or throws, which leads to the network-error toast.
			if(body != null)
			{
				try {
					JSONObject jobj = new JSONObject(body);
					int login_state = jobj.getInt("errno");
					String msg = jobj.getString("msg");
					// An errno of 1 means success. savaData runs before passUserInfoToCp, so the
					// session is written before the activity is finished. If a key is missing in
					// data, the JSONException skips the commit and shows the server-data toast.
					if (login_state == 1) {
						JSONObject jo = jobj.getJSONObject("data");
						savaData(jo);
						dialog.cancel();
						passUserInfoToCp(jo);
					} else {
						dialog.cancel();
						ToastTool.showToast(getActivity(), msg, 1000);
					}
				} catch (JSONException e) {
					dialog.cancel();
					ToastTool.showToast(getActivity(),
							"服务器数据错误！", 1000);
					e.printStackTrace();
				}
			}else{
				dialog.cancel();
				ToastTool.showToast(getActivity(), "网络异常,请稍后再试！", 1000);
			}
			
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog exists before any branch
			// of onPostExecute cancels it.
			dialog = Helper.loadingDialog(getActivity(), "正在注册...");
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				MyJSONObject js = new MyJSONObject();
				// Stored preference values are used first. Java evaluates the fallback arguments
				// (config id, random id, IMEI, MAC) on every call, even when the key exists.
				js.put("channel_ad_id", sharedPreferences.getInt(
						"channel_ad_id", Tool.getConfigId(getActivity(),
								"channelAdId")));
				js.put("random_id", sharedPreferences.getString(
						"random_id", ApkInfo.getRandomId(getActivity(), sharedPreferences)));
				js.put("imei", sharedPreferences.getString("imei", ApkInfo.getImei(getActivity())));
				js.put("mac", sharedPreferences.getString("mac",ApkInfo.getMac(getActivity())));
				js.put("username", user_name);
				js.put("password", AESHelper.encrypt(user_pwd, getActivity(), sharedPreferences));
				js.put("sdk_version", "3.0.1");
				// The sign is computed over the serialized JSON and sent as a query parameter, so
				// js must not change after this line.
				String sign = DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
				body = NetTool.postURL("https://api.sdkhost.example/v3/user/register?sign="+sign, js);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return body;
		}
	}

	public void savaData(JSONObject jo) throws JSONException {
		// The copy kept on the device uses encryptSaved, not the encrypt call used for the
		// request.
		String saved_pwd = AESHelper.encryptSaved(user_pwd, getActivity(), sharedPreferences);// 加密保存
		HashMap<String, String> map =  new HashMap<String, String>();
		map.put("username", user_name);
		map.put("userpass", saved_pwd);
		// Index 0 holds the newest account, matching the newest-first order of the list.
		list.add(0, map);
		if (list.size() > 10) {
			for (int i = 10; i < list.size(); i++)
				list.remove(i);
		}
		// 取得Editor对象
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// 向Editor对象中添加数据
		editor.putString("name", user_name);
		editor.putString("password", saved_pwd);
		// Each getInt or getString throws if the key is missing, and the exception propagates to
		// RegisterTask.onPostExecute before commit runs.
		editor.putInt("uid", jo.getInt("userid"));
		editor.putString("phone", jo.getString("phone"));
		editor.putBoolean("hasCount", true);
		editor.putBoolean("remember", true);
		editor.putString("token", jo.getString("token"));
		editor.putInt("isF", 1);
		editor.putString("bind_qq", jo.getString("qq"));
		editor.putInt("is_pay_user", jo.getInt("is_pay_user"));
		editor.putInt("login_tstamp", jo.getInt("tstamp"));
		editor.putString("login_sign", jo.getString("sign"));
		// 初始化小红点
		editor.putInt("isred_mes", 0);
		// These zeroed counters and the "0" timestamps that follow reset the new session's
		// notification state.
		editor.putInt("isred_kf", 0);
		editor.putInt("isred_ac", 0);
		editor.putInt("isred", 0);
		editor.putInt("isred_peck", 0);
		// 小红点时间戳及通知数据
		editor.putString("recommend_update_time", "0");
		editor.putString("ac_update_time", "0");
		editor.putString("peck_update_time", "0");
		editor.putInt("message_update_time", 0);
		editor.putInt("service_update_time", 0);
		// Serialized with Tool.AccountList2String, the counterpart of the String2AccountList call
		// in initView.
		editor.putString("userlist", Tool.AccountList2String(list));
		// 把作出的修改确认提交
		editor.commit();
		// Set only after commit, so the flag is raised once the preferences are written.
		XDSdk.isLogin = true;
	}

	public void passUserInfoToCp(JSONObject jo) throws JSONException {
		String sign = jo.getString("sign");
		// Without a listener the activity stays open and only a toast is shown, even though the
		// account data is already saved.
		if (XDSdk.userListener != null) {
			XDSdk.userListener.onLoginSuccess(jo.getInt("userid"),
					jo.getInt("tstamp"), sign);
			// The activity is finished right after the listener is notified, and the float
			// parameters are requested after that.
			this.getActivity().finish();
				InterTool.getInstance(getActivity()).getFloatParams(getActivity());
		} else
			ToastTool.showToast(getActivity(), "程序发生未知错误，请退出游戏重新登录！",
					3000);
	}

	private class FastReTask extends AsyncTask<String, Integer, String>
	{
		String body;
		@Override
		protected void onPostExecute(String result) {
			if(body != null)
			{
				LogUtils.i(35, "一键注册back>>>>>>>>>>"+body);
				try 
				{
					JSONObject jobj = new JSONObject(body);
					int login_state = jobj.getInt("errno");
					String msg = jobj.getString("msg");
					if(login_state == 1)
					{
						JSONObject jo = jobj.getJSONObject("data");
						fe_name = jo.getString("username");
						// The server sends the password encrypted, and AESHelper.decrypt turns it
						// back into plain text for the field. An exception here goes to the
						// generic catch and its "2" toast.
						fe_pass = AESHelper.decrypt(jo.getString("password"), getActivity(), sharedPreferences);
						dialog.cancel();
						// Setting text fires onTextChanged, which makes both clear buttons
						// visible.
						edit_re_name.setText(fe_name);
						edit_re_pwd.setText(fe_pass);
					}else{
						dialog.cancel();
						ToastTool.showToast(getActivity(), msg, 1000);
					}
				}catch(JSONException e)
				{
					dialog.cancel();
					ToastTool.showToast(getActivity(), "服务器数据错误1！", 1000);
					e.printStackTrace();
				} catch (Exception e) {
					dialog.cancel();
					ToastTool.showToast(getActivity(), "服务器数据错误2！", 1000);
					e.printStackTrace();
				}
			}else{
				dialog.cancel();
				ToastTool.showToast(getActivity(), "网络异常,请稍后再试！", 1000);
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = Helper.loadingDialog(getActivity(), "正在获取数据...");
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				MyJSONObject js = new MyJSONObject();
				js.put("channel_ad_id", sharedPreferences.getInt("channel_ad_id", 
						Tool.getConfigId(getActivity(), "channelAdId")));
				String sign = DesTool.getSign(getActivity(), js.toString(),
						sharedPreferences);
				body = NetTool.postURL("https://api.sdkhost.example/v3/user/quickreg?sign="+sign, js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return body;
		}
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// One watcher serves both fields, so each call rechecks both lengths instead of only the
		// field that changed.
		if (edit_re_name.getText().length() > 0)
			name_clear.setVisibility(View.VISIBLE);
		if (edit_re_name.getText().length() == 0)
			name_clear.setVisibility(View.INVISIBLE);
		if (edit_re_pwd.getText().length() > 0)
			pass_clear.setVisibility(View.VISIBLE);
		if (edit_re_pwd.getText().length() == 0)
			pass_clear.setVisibility(View.INVISIBLE);
	}
	/**
	 * TextWatcher requires this method; only onTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
