/*
 * Shows an order summary from the PaymentInfo extra. On the pay button it creates an order on the
 * server in a background task, then runs PayChannel.pay with the returned order id. Every ending
 * (success, failure, back key or close button) goes through payBack, which reports 14 or 15 to
 * XDSdk.payListener once and finishes. onDestroy clears XDSdk.isPayLock.
 */
package com.rallator.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rallator.paychannel.PayChannel;
import com.rallator.sdk.XDSdk;
import com.rallator.sdk.bean.MyJSONObject;
import com.rallator.sdk.bean.OrderInfo;
import com.rallator.sdk.bean.PaymentInfo;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.NetTool;
import com.rallator.sdk.tools.StaticVariable;
import com.rallator.sdk.tools.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayActivity extends Activity implements View.OnClickListener {

	private PaymentInfo info;// 游戏传入的支付信息
	/**
	 * Amount, item name and extra info are set in onCreate. The order id is set only after the
	 * server accepts the order, so earlier failures report it as null.
	 */
	private OrderInfo orderInfo = new OrderInfo();// 回调给游戏的订单信息
	public SharedPreferences sharedPreferences;
	private Dialog dialog;
	private boolean hasBack = false;// 是否已回调支付结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Helper.getLayoutId(this, "xdsy_pay"));
		sharedPreferences = getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		// The payment_info extra is required; without it the next line throws.
		info = (PaymentInfo) getIntent().getSerializableExtra("payment_info");
		orderInfo.setAmount(info.getAmount());
		orderInfo.setItemName(info.getItemName());
		orderInfo.setExtraInfo(info.getExtraInfo());
		((TextView) findViewById(Helper.getResId(this, "xdsy_pay_username")))
				.setText(sharedPreferences.getString("name", ""));
		((TextView) findViewById(Helper.getResId(this, "xdsy_pay_sp"))).setText(info.getItemName());
		((TextView) findViewById(Helper.getResId(this, "xdsy_pay_amount"))).setText(info.getAmount() + "元");
		findViewById(Helper.getResId(this, "xdsy_pay_btn")).setOnClickListener(this);
		findViewById(Helper.getResId(this, "xdsy_pay_exsit")).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == Helper.getResId(this, "xdsy_pay_btn")) {
			// Each tap starts a new task. The loading dialog that opens first cannot be cancelled
			// and covers the screen while the order is created.
			new PayTask().execute("");
		} else if (view.getId() == Helper.getResId(this, "xdsy_pay_exsit")) {
			payBack(15);
		}
	}

	// 回调支付结果并关闭界面
	private void payBack(int code) {
		LogUtils.i(34, "支付结果>>>>>>" + code);
		// hasBack keeps a second report from going out, for example when back is pressed after a
		// result was sent. finish still runs every time.
		if (!hasBack) {
			hasBack = true;
			XDSdk.payListener.callback(code, orderInfo);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			payBack(15);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lock is cleared only here, so it stays set for as long as this screen exists.
		XDSdk.isPayLock = false;
	}

	private class PayTask extends AsyncTask<String, Integer, String> {
		/**
		 * Holds the raw response. It stays null if building the JSON throws or the post returns
		 * null, and onPostExecute treats that as a network error.
		 */
		String body;

		@Override
		protected void onPreExecute() {
			dialog = Helper.loadingDialog(PayActivity.this, "正在创建订单...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				MyJSONObject js = new MyJSONObject();
				// A missing token is sent as an empty string.
				js.put("token", sharedPreferences.getString("token", ""));
				js.put("amount", info.getAmount());
				js.put("item_name", info.getItemName());
				js.put("count", info.getCount());
				js.put("server_id", info.getServerId());
				js.put("server_name", info.getServerName());
				js.put("role_name", info.getGameRole());
				js.put("role_level", info.getRoleLevel());
				js.put("extra_info", info.getExtraInfo());
				// The signature covers exactly this js.toString() and goes in the URL; the same
				// object is posted as the body.
				String sign = DesTool.getSign(PayActivity.this, js.toString(), sharedPreferences);
				body = NetTool.postURL(StaticVariable.USER_PAYPOST + sign, js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return body;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			if (body != null) {
				try {
					JSONObject jo = new JSONObject(body);
					// errno 1 means the server created the order; for any other value the server's
					// msg is shown and 15 reported.
					if (jo.getInt("errno") == 1) {
						orderInfo.setOrderId(jo.getJSONObject("data").getString("order_id"));
						// The boolean from PayChannel.pay alone decides between 14 and 15.
						if (PayChannel.pay(orderInfo.getOrderId(), orderInfo.getAmount())) {
							ToastTool.showToast(PayActivity.this, "支付成功！", 2000);
							payBack(14);
						} else {
							ToastTool.showToast(PayActivity.this, "支付未完成！", 2000);
							payBack(15);
						}
					} else {
						ToastTool.showToast(PayActivity.this, jo.getString("msg"), 2000);
						payBack(15);
					}
				} catch (JSONException e) {
					ToastTool.showToast(PayActivity.this, "服务器数据错误!", 2000);
					payBack(15);
				}
			} else {
				ToastTool.showToast(PayActivity.this, "网络连接出错！", 2000);
				payBack(15);
			}
		}
	}
}
