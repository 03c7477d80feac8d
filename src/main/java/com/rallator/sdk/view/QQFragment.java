/*
 * Shows the QQ binding screen, whose mode comes from the "bind_qq" preference. When a number is
 * bound, it is shown read-only with a change button; otherwise the field is editable with a bind
 * button. The submit button's label doubles as the mode flag, so onClick either sends the number
 * through BindQQTask or just reopens the field for editing. BindQQTask posts the token and the
 * number with a signature. On success it saves the number and switches the view back to bound
 * mode.
 */
package com.rallator.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.bean.MyJSONObject;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.NetTool;
import com.rallator.sdk.tools.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq绑定fragment
 * 
 */
public class QQFragment extends Fragment implements View.OnClickListener {

	private EditText edit_qq;
	private BindQQTask task;
	private Button submit;
	private TextView hasbang;
	public SharedPreferences sharedPreferences;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_fragment_bindqq"), null, false);
		sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		hasbang = (TextView) view.findViewById(Helper.getResId(getActivity(), "xdsy_hasbang_qq_view"));
		Button back = (Button) view.findViewById(Helper.getResId(getActivity(), "xdsy_bindpqq_back"));
		submit = (Button) view.findViewById(Helper.getResId(getActivity(), "xdsy_bindqq_submit"));
		edit_qq = (EditText) view.findViewById(Helper.getResId(getActivity(), "xdsy_bindqq_edit"));
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		checkIsBind();
		return view;
	}

	protected void onSubmitClick() {
		if (LoginCheckVild.isQQ(edit_qq.getText().toString())) {
			task = new BindQQTask();
			task.execute("");
		} else {
			ToastTool.showToast(getActivity(), "qq号码格式错误", 2000);
		}
	}

	protected void onBackClick() {
		// Resets the field to the stored state, discarding unsent edits, before returning to the
		// user center.
		checkIsBind();
		((InfoActivity) getActivity()).setCurFragment(InfoActivity.INDEX_USER_CENTER);
	}

	private void checkIsBind() {
		// A missing or empty bind_qq means no QQ is bound.
		if (!sharedPreferences.getString("bind_qq", "").equals("")) {
			submit.setText("更换QQ");
			edit_qq.setEnabled(false);
			hasbang.setVisibility(View.VISIBLE);
			String mes = "<font color=#333333> 您已绑定QQ号:</font>" + "<font color=#ff0000>"
					+ sharedPreferences.getString("bind_qq", "") + "</font>";
			hasbang.setText(Html.fromHtml(mes));
			edit_qq.setText(sharedPreferences.getString("bind_qq", ""));
		} else {
			hasbang.setVisibility(View.GONE);
			submit.setText("立即绑定");
			edit_qq.setEnabled(true);
			edit_qq.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == Helper.getResId(getActivity(), "xdsy_bindpqq_back")) {
			onBackClick();
		}
		if (view.getId() == Helper.getResId(getActivity(), "xdsy_bindqq_submit")) {
			// The label is compared as literal text, so it must match the texts set in checkIsBind
			// and onPostExecute.
			if (submit.getText().toString().equals("立即绑定")) {
				onSubmitClick();
			} else {
				// Change mode only clears and unlocks the field. The stored number stays until a
				// new bind succeeds.
				submit.setText("立即绑定");
				edit_qq.setEnabled(true);
				edit_qq.setText("");
			}
		}

	}

	private class BindQQTask extends AsyncTask<String, Integer, String> {
		String body;

		@Override
		protected String doInBackground(String... params) {
			try {
				MyJSONObject js = new MyJSONObject();
				js.put("token", sharedPreferences.getString("token", ""));
				js.put("qq", edit_qq.getText().toString());
				// The signature covers the exact JSON text that is posted with it.
				String sign = DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
				body = NetTool.postURL("https://api.sdk.example/v3/user/setinfo" + "?sign=" + sign, js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return body;
		}

		@Override
		protected void onPostExecute(String result) {
			// Body stays null when building the request failed or postURL returned nothing.
			if (body != null) {
				try {
					
					JSONObject jo=new JSONObject(body);
					
					// An errno of 1 means success. 2 is handled by Helper.showTokenErro with the
					// preferences, and any other value shows the server's msg.
					if (jo.getInt("errno")==1) {
						dialog.cancel();
						SharedPreferences.Editor edit = sharedPreferences.edit();
						// The stored number is read from the field at the moment the reply
						// arrives.
						edit.putString("bind_qq", edit_qq.getText().toString());
						edit.commit();
						edit_qq.setEnabled(false);
						hasbang.setVisibility(View.VISIBLE);
						String mes = "<font color=#333333> 您已绑定QQ号:</font>" + "<font color=#ff0000>"
								+ sharedPreferences.getString("bind_qq", "") + "</font>";
						hasbang.setText(Html.fromHtml(mes));
						submit.setText("更换QQ");
						ToastTool.showToast(getActivity(), "QQ绑定成功！", 2000);
					} else if (jo.getInt("errno") == 2) {
						dialog.cancel();
						Helper.showTokenErro(getActivity(), sharedPreferences);
					} else {
						dialog.cancel();
						ToastTool.showToast(getActivity(), jo.getString("msg"), 1500);
					}

				} catch (JSONException e) {
					dialog.cancel();
					ToastTool.showToast(getActivity(), "服务器数据错误!", 2000);
				}
			} else {
				dialog.cancel();
				ToastTool.showToast(getActivity(), "网络连接出错！", 2000);
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = Helper.loadingDialog(getActivity(), "正在提交数据...");
		}

	}
}
