/*
 * Runs a password-reset screen in which the user enters a phone number, requests an SMS code, then
 * submits that code with a new password. onClick validates the form and starts FindCheckTask or
 * FindTask, and each task posts a signed JSON body built from stored device fields and form fields
 * off the UI thread. Both tasks report back through one shared loading dialog and toasts. A
 * successful code request starts a Timer whose task lowers count every second and messages
 * handler, which shows the countdown and unlocks input at zero. A successful reset saves the
 * credentials and returns through doBack, which clears the form and stops the countdown.
 */
package com.rallator.sdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.bean.MyJSONObject;
import com.rallator.sdk.tools.AESHelper;
import com.rallator.sdk.tools.ApkInfo;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.NetTool;
import com.rallator.sdk.tools.ToastTool;
import com.rallator.sdk.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*** 
 * 找回密码Fragment
 */
@SuppressLint("HandlerLeak")
public class FindAccountFrame extends Fragment implements View.OnClickListener{
	
	private EditText find_phone,find_code,find_pwd;
	private Button find_back_btn,getCode_btn,find_confirm_btn;
	private TextView to_service;
	private SharedPreferences sharedPreferences;
	private Dialog dialog;
	private FindTask findTask;
	private FindCheckTask fcTask;
	private Timer timer;
	private TimerTask task;
	private LinearLayout lin;
	
	/**
	 * Seconds left before a new code may be requested; the Timer thread decrements it and the main
	 * thread reads it, and it is reset to 60 in the handler, doBack and onDestroy.
	 */
	private int count=60;
	/**
	 * Handler() binds to the looper of the thread that builds the fragment, so these view updates
	 * run there rather than on the Timer thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
	   		switch (msg.what) {
			case 1:
				getCode_btn.setEnabled(false);
				find_phone.setEnabled(false);
				String mes="可重取("+String.valueOf(count)+")";
				getCode_btn.setText(mes);
				// Because the schedule starts with delay 0 and decrements before posting, the
				// first tick shows 59; after the sixtieth tick count is 0, so the countdown text
				// is at once replaced by the restored label.
				if(count<=0){
					timer.cancel();
					task.cancel();
					count=60;
					getCode_btn.setEnabled(true);
					getCode_btn.setText("获取验证码");
					find_phone.setEnabled(true);
				}
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_view_findpass"), null,false);
		sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		lin=(LinearLayout)v.findViewById(Helper.getResId(getActivity(), "xdsy_findaccount_line"));
		// The stored "sreen" value picks the panel width, with a default of 4; for example a
		// 1080px-wide screen gives 918 when the value is 5 and 518 otherwise.
		int width=0;
		if(sharedPreferences.getInt("sreen", 4)==5){
			width=(int)(Tool.getSreenWith(getActivity())*0.85);
		}else{
			width=(int)(Tool.getSreenWith(getActivity())*0.48);
		}
		ViewGroup.LayoutParams layoutParams=lin.getLayoutParams();
		layoutParams.width=width;
		lin.setLayoutParams(layoutParams);
		initView(v);
		return v;
	}

	/**
	 * Must run before any click or handler message, since those dereference these view fields.
	 */
	private void initView(View v) {
		find_phone=(EditText)v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_mobile"));
		find_code=(EditText)v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_code"));
		find_pwd=(EditText)v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_newpass"));
		getCode_btn=(Button)v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_getcode"));
		find_back_btn=(Button)v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_back"));
		find_confirm_btn=(Button)v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_confirm"));
		to_service=(TextView)v.findViewById(Helper.getResId(getActivity(), "xdsy_to_ser"));
		
		getCode_btn.setOnClickListener(this);
		find_confirm_btn.setOnClickListener(this);
		to_service.setClickable(true);
		to_service.setOnClickListener(this);
		find_back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch resolves the view id by name on every click and compares it with the clicked
		// view.
		if (v.getId() == Helper.getResId(getActivity(), "xdsy_findpass_getcode")) {//获取验证码
			doGetCode();
		} else if (v.getId() == Helper.getResId(getActivity(), "xdsy_findpass_confirm")) {//确认找回
			doComfirmCheck();
		} else if (v.getId() == Helper.getResId(getActivity(), "xdsy_to_ser")) {// 客服
			Helper.startQQ(getActivity(), sharedPreferences.getString("platform_qq", "0"), sharedPreferences);
		} else if (v.getId() == Helper.getResId(getActivity(), "xdsy_findpass_back")) {//返回
			doBack();
		}
	}

	/**
	 * 获取验证码
	 */
	private void doGetCode() {
		// Validating here means an invalid number never starts a network task.
		if (!LoginCheckVild.isMobileNO(find_phone.getText().toString())) {
			ToastTool.showToast(getActivity(), "手机号格式错误,正确格式:11位手机号！", 1000);
		} else {
			// A fresh task is needed on each request because an AsyncTask instance can execute
			// only once.
			fcTask=new FindCheckTask();
			fcTask.execute("");
		}
	}
	
	/**
	 *返回 
	 */
	private void doBack(){
		// Undoes every lock the countdown set; it is used both by the back button and after a
		// successful reset.
		find_phone.setEnabled(true);
		getCode_btn.setEnabled(true);
		getCode_btn.setText("获取验证码");
		find_pwd.setText("");
		find_phone.setText("");
		find_code.setText("");
		// Both null checks are needed because no code may ever have been requested.
		if(timer!=null){
			timer.cancel();
		}
		if(task!=null){
			task.cancel();
		}
		count=60;
		
		((LoginActivity)getActivity()).setCurFragment(LoginActivity.INDEX_MANUAL_LOGIN);
		LoginFrame.findAccount();
	}

	/**
	 * 开始验证用户信息
	 */
	private void doComfirmCheck() {
		// The checks run in order and only the first failure is toasted; the password rule is
		// checkValid with 13.
		if (!LoginCheckVild.isMobileNO(find_phone.getText().toString())) {
			ToastTool.showToast(getActivity(), "手机号格式错误,正确格式:11位数字", 2000);
		} else if (!LoginCheckVild.isCheckNO(find_code.getText().toString())) {
			ToastTool.showToast(getActivity(), "验证码格式错误！", 2000);
		} else if (!LoginCheckVild.checkValid(find_pwd.getText().toString(), 13)) {
			ToastTool.showToast(getActivity(), "密码格式错误！", 2000);
		} else {
			findTask=new FindTask();
			findTask.execute("");
		}
	}
	
	/**
	 * 任务
	 */
	private void startTask(){
		// Only builds the task, and the caller must schedule it; a new TimerTask is required each
		// time because a cancelled or already scheduled one cannot be scheduled again.
		task=new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer thread, so the UI change is handed to handler instead of being
				// done here.
				count--;
				Message message=new Message();
				message.what=1;
				handler.sendMessage(message);
			}
		};
	}
	
	/**
	 * 获取找回的账号list
	 */
	public List<HashMap<String, String>> getFindLst(JSONArray jsonArray) throws JSONException{
		// Wraps each string of the array in its own map under "username"; an empty array yields an
		// empty list.
		List<HashMap<String, String>> lst=new ArrayList<HashMap<String,String>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("username", jsonArray.getString(i));
			lst.add(map);
		}
		return lst;
	}
	
	public void loadSuccess(JSONObject js) throws JSONException {
		// Saves the username returned by the server and the new password, re-encrypted with
		// encryptSaved, then commits synchronously before closing the dialog opened in
		// onPreExecute.
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString("name", js.getString("username"));
		editor.putString("password", AESHelper.encryptSaved(find_pwd.getText().toString(), getActivity(), sharedPreferences));
		editor.putBoolean("hasCount", true);
		editor.putBoolean("remember", true);
		editor.commit();
		
		dialog.cancel();
		ToastTool.showToast(getActivity(), "重置密码成功，请重新登录", 1000);
		doBack();
	}
	
	/*===========================================================
	 *================= 内部类Task ===================================
	 *=========================================================== 
	 */
	private class FindTask extends AsyncTask<String, Integer, String>{
		String body;
		@Override
		protected String doInBackground(String... params) {
			// Any exception leaves body null, which onPostExecute reports as a network error.
			try {
				MyJSONObject js=new MyJSONObject();
				// Stored values win, but Java evaluates each default argument anyway, so every
				// ApkInfo and Tool lookup runs on each request.
				js.put("channel_ad_id", sharedPreferences.getInt("channel_ad_id", Tool.getConfigId(getActivity(), "channelAdId")));
				js.put("random_id", sharedPreferences.getString("random_id", ApkInfo.getRandomId(getActivity(), sharedPreferences)));
				js.put("imei", sharedPreferences.getString("imei", ApkInfo.getImei(getActivity())));
				js.put("mac", sharedPreferences.getString("mac", ApkInfo.getMac(getActivity())));
				
				js.put("phone", find_phone.getText().toString());
				js.put("sms_code", find_code.getText().toString());
				js.put("new_password", AESHelper.encrypt(find_pwd.getText().toString(), getActivity(),sharedPreferences));
				
				// The signature is computed from the serialized body and sent as a query parameter
				// alongside that body.
				String sign=DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
				body=NetTool.postURL("https://api.sdk.example/v3/user/resetpassnologin?sign="+sign,js);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return body;
		}
		@Override
		protected void onPostExecute(String result) {
			// Reads the field rather than result; both hold the same value because doInBackground
			// returns body.
			if(body!= null){
				LogUtils.i(35, "确定找回密码back>>>>>>>>"+body);
				try {
					JSONObject jo = new JSONObject(body);
					// errno 1 is the success case; any other value shows the server's msg, and a
					// missing key or bad JSON falls to the data-error toast.
					if(jo.getInt("errno") == 1){
						loadSuccess(jo.getJSONObject("data"));
					}else{
						dialog.cancel();
						ToastTool.showToast(getActivity(), jo.getString("msg"), 1000);
					}
				} catch (JSONException e) {
					dialog.cancel();
					ToastTool.showToast(getActivity(), "服务器数据错误!", 1000);
				}
			}else{
				dialog.cancel();
				ToastTool.showToast(getActivity(), "网络连接出错！", 1000);
			}
		}
		@Override
		protected void onPreExecute() {
			// dialog is shared by both tasks; each onPreExecute replaces it and every branch of
			// onPostExecute cancels it.
			dialog=Helper.loadingDialog(getActivity(), "正在验证...");
		}
		
	}
	
	private class FindCheckTask extends AsyncTask<String, Integer, String>{
		String body;
		@Override
		protected void onPostExecute(String result) {
			
			if(body!=null){
	    		try {
					JSONObject jo=new JSONObject(body);
					if(jo.getInt("errno")==1){
						dialog.cancel();
						// A new Timer is made for each successful request, with its first tick at
						// once and then one every 1000 ms.
						timer=new Timer();
						startTask();
						timer.schedule(task, 0, 1000);
						ToastTool.showToast(getActivity(), "验证码已经发送至手机", 1000);
					}else{
						dialog.cancel();
						ToastTool.showToast(getActivity(), jo.getString("msg"), 1000);
					}
				} catch (JSONException e) {
					dialog.cancel();
					ToastTool.showToast(getActivity(), "服务器数据错误!", 1000);
				}
	    	}else{
	    		dialog.cancel();
				ToastTool.showToast(getActivity(), "网络连接出错!", 1000);
	    	}
		}
		@Override
		protected void onPreExecute() {
			dialog=Helper.loadingDialog(getActivity(), "正在获取验证码...");
		}
		
		@Override
		protected String doInBackground(String... params) {
			try {
				MyJSONObject js=new MyJSONObject();
				js.put("channel_ad_id", sharedPreferences.getInt("channel_ad_id", Tool.getConfigId(getActivity(), "channelAdId")));
				js.put("random_id", sharedPreferences.getString("random_id", ApkInfo.getRandomId(getActivity(), sharedPreferences)));
				js.put("imei", sharedPreferences.getString("imei", ApkInfo.getImei(getActivity())));
				js.put("mac", sharedPreferences.getString("mac", ApkInfo.getMac(getActivity())));
				js.put("type", 2);
				js.put("phone", find_phone.getText().toString());
				String sign=DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
				// A JSONException leaves body null, which is reported as a network error.
				body=NetTool.postURL("https://api.sdk.example/v3/user/smsnologin?sign="+sign,js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return body;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued countdown messages keeps handler from touching views after destruction,
		// and stopping the timer ends further ticks.
		handler.removeCallbacksAndMessages(null);
		if(timer!=null){
			timer.cancel();
		}
		if(task!=null){
			task.cancel();
		}
		count=60;
	}
	
}
