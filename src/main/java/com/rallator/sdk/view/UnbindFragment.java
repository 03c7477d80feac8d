/*
 * Lets a signed-in user remove the phone number from their account. Tapping the get-code button
 * posts a type 3 SMS request built from the stored token and name. On success a Timer ticks once a
 * second, lowering count and posting message 1 to the handler, which shows the countdown on that
 * button. Submit checks the code's format, then posts a type 2 request with the stored phone and
 * the entered code. Both tasks share the one dialog field, and the countdown state is reset on
 * back, success and destroy.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.bean.MyJSONObject;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.NetTool;
import com.rallator.sdk.tools.ToastTool;
import com.rallator.sdk.tools.Tool;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑手机
 */
@SuppressLint("HandlerLeak")
public class UnbindFragment extends Fragment implements View.OnClickListener {

	private Dialog dialog;
	private EditText edit_code;
	private TextView num_txt;
	private Button back, submit, getCode;
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left before the code can be requested again. The first tick runs at once, so 60
	 * shows as 59, and on the sixtieth tick it reaches 0, the timer stops and count goes back to
	 * 60.
	 */
	private int count = 60;
	public SharedPreferences sharedPreferences;
	private CheckTask bcTask;
	private UnbindTask bTask;

	// 刷新获取验证码按钮的倒计时
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The button stays disabled on every tick, so a second tap cannot start another
				// request or a second timer while counting down.
				getCode.setEnabled(false);
				String mes = "可重取(" + String.valueOf(count) + ")";
				getCode.setText(mes);
				if (count <= 0) {
					// A cancelled Timer cannot be scheduled again, which is why CheckTask creates
					// a new Timer for each successful request.
					timer.cancel();
					task.cancel();
					count = 60;
					getCode.setEnabled(true);
					getCode.setText("获取验证码");
				}
				break;
			default:
				break;
			}
		}
	};

	public void onDestroy() {
		super.onDestroy();
		// Dropping queued messages stops a tick posted just before the cancel from updating views
		// after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		count = 60;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_fragment_unbind_phone"), null, false);
		// The "xdsdk_info" preferences provide the token, name and phone that both request tasks
		// send.
		sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		// 获取控件对象
		back = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_back"));
		submit = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_submit"));
		edit_code = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_code"));
		num_txt = (TextView) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_num"));
		getCode = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_getcode"));

		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		submit.setOnClickListener(this);

		num_txt.setText("已绑定手机："+Tool.replaceString(sharedPreferences.getString("phone", ""),4));
		
		return v;
	}
	
	@Override
	public void onClick(View v) {
		// Ids are looked up by resource name at run time, so the clicked view's id is compared
		// against each of the three in turn.
		if (v.getId() == Helper.getResId(getActivity(), "xdsy_unbindphone_back")) {
			onBackClick();
		}
		if (v.getId() == Helper.getResId(getActivity(), "xdsy_unbindphone_getcode")) {
			// A new task is built on every tap because an AsyncTask instance can be executed only
			// once.
			bcTask = new CheckTask();
			bcTask.execute("");
		}
		if (v.getId() == Helper.getResId(getActivity(), "xdsy_unbindphone_submit")) {
			onSubmitClick();
		}
	}

	protected void onSubmitClick() {
		// The code is checked locally, so a badly formed code never reaches the network.
		if (!LoginCheckVild.isCheckNO(edit_code.getText().toString())) {
			ToastTool.showToast(getActivity(), "验证码格式错误!", 1500);
		} else {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_code.getWindowToken(), 0);
			bTask = new UnbindTask();
			bTask.execute("");
		}
	}

	protected void onBackClick() {
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		count = 60;
		InfoActivity.show(getActivity(), InfoActivity.INDEX_USER_CENTER);
		getActivity().finish();
	}

	/**
	 * Called only by UnbindTask when errno is 1. It also closes the loading dialog that task
	 * opened, and commit writes the cleared phone synchronously before the user-center screen is
	 * opened.
	 */
	public void loadSuccess() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("phone", "");
		editor.commit();
		dialog.cancel();
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		count = 60;
		ToastTool.showToast(getActivity(), "手机解绑成功!", 2000);
		InfoActivity.show(getActivity(), InfoActivity.INDEX_USER_CENTER);
		getActivity().finish();
	}

	private class CheckTask extends AsyncTask<String, Integer, String> {

		/**
		 * Stays null if building the JSON throws, and onPostExecute then reports it as a network
		 * error.
		 */
		String body;

		@Override
		protected String doInBackground(String... params) {
			try {
				MyJSONObject js = new MyJSONObject();
				js.put("token", sharedPreferences.getString("token", ""));
				js.put("username", sharedPreferences.getString("name", ""));
				js.put("type", 3);
				// The signature is computed over the exact JSON text being posted and is passed as
				// a query parameter.
				String sign = DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
				body = NetTool.postURL("https://api.sdk.example/v3/user/sms?sign=" + sign, js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return body;
		}

		protected void onPostExecute(String result) {
			if (body != null) {
				LogUtils.i(35, "验证码back>>>>>>>>>>" + body);
				try {
					JSONObject jo = new JSONObject(body);
					// errno 1 means success, 2 means the token is invalid, and any other value
					// shows the server's msg.
					if (jo.getInt("errno") == 1) {
						dialog.cancel();
						timer = new Timer();
						// startTask must run before schedule, because schedule uses the task field
						// it sets. A delay of 0 makes the first tick immediate.
						startTask();
						timer.schedule(task, 0, 1000);
						ToastTool.showToast(getActivity(), "验证码已发送，请注意查收！", 1000);
					} else if (jo.getInt("errno") == 2) {
						// token 无效，需重新登录
						dialog.cancel();
						Helper.showTokenErro(getActivity(), sharedPreferences);
					} else {
						dialog.cancel();
						ToastTool.showToast(getActivity(), jo.getString("msg"), 1000);
					}
				} catch (JSONException e) {
					dialog.cancel();
					ToastTool.showToast(getActivity(), "服务器数据错误!", 1000);
				}
			} else {
				dialog.cancel();
				ToastTool.showToast(getActivity(), "网络连接出错,请稍后再试!", 1000);
			}
		}

		protected void onPreExecute() {
			// The dialog is created on the main thread before the request starts, and every branch
			// of onPostExecute cancels it.
			dialog = Helper.loadingDialog(getActivity(), "正在获取验证码...");
		}

	}

	private class UnbindTask extends AsyncTask<String, Integer, String> {

		String body;

		@Override
		protected String doInBackground(String... params) {
			try {
				MyJSONObject js = new MyJSONObject();
				js.put("token", sharedPreferences.getString("token", ""));
				// The stored phone is sent together with the entered sms_code as type 2, which the
				// server answers with errno just as for the code request.
				js.put("phone", sharedPreferences.getString("phone", ""));
				js.put("type", 2);
				js.put("sms_code", edit_code.getText().toString());
				String sign = DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
				body = NetTool.postURL("https://api.sdk.example/v3/user/setphone?sign=" + sign, js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return body;
		}

		protected void onPostExecute(String result) {
			if (body != null) {
				LogUtils.i(35, "解绑手机back>>>>>>>>>>" + body);
				try {
					JSONObject jo = new JSONObject(body);
					if (jo.getInt("errno") == 1) {
						// loadSuccess cancels the dialog itself, so this branch does not.
						loadSuccess();
					} else if (jo.getInt("errno") == 2) {
						// token 无效，需重新登录
						dialog.cancel();
						Helper.showTokenErro(getActivity(), sharedPreferences);
					} else {
						dialog.cancel();
						ToastTool.showToast(getActivity(), jo.getString("msg"), 1500);
					}
				} catch (JSONException e) {
					dialog.cancel();
					ToastTool.showToast(getActivity(), "服务器数据错误!", 1500);
				}
			} else {
				dialog.cancel();
				ToastTool.showToast(getActivity(), "网络连接出错！", 1500);
			}
		}

		protected void onPreExecute() {
			dialog = Helper.loadingDialog(getActivity(), "正在解绑...");
		}

	}

	/**
	 * Only builds the TimerTask; the caller schedules it. run executes on the Timer's own thread,
	 * so it only lowers count and hands the view update to the handler through message 1.
	 */
	private void startTask() {
		task = new TimerTask() {
			@Override
			public void run() {
				count--;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};

	}

}
