/*
 * Lets a user bind a phone number. One button requests an SMS code through BindCheckTask, and
 * another submits the phone and code through BangTask; both sign a JSON body built with the stored
 * token and post it. A successful code request starts a Timer whose TimerTask decrements count
 * each second and posts message 1 to handler, which shows the countdown and locks the phone field
 * and button until count reaches zero. The preference bind_from decides the exit: 0 returns to the
 * user centre, while 1 makes onDestroy report login success to XDSdk.userListener and fetch float
 * parameters. Both tasks share the dialog field: onPreExecute creates it and every onPostExecute
 * branch cancels it.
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

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.bean.MyJSONObject;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.InterTool;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.NetTool;
import com.rallator.sdk.tools.StaticVariable;
import com.rallator.sdk.tools.ToastTool;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed because handler is an anonymous inner Handler that holds this
 * fragment; onDestroy clears its pending messages.
 */
@SuppressLint({"ValidFragment", "WorldWriteableFiles", "WorldReadableFiles", "HandlerLeak"})
public class BindPhoneFragment extends Fragment implements android.view.View.OnClickListener {

    private Button back, submit, getCode;
    private EditText edit_code, edit_phone;
    // Each click creates a new task and overwrites these references; earlier tasks are not
    // cancelled.
    private BangTask bTask;
    private BindCheckTask bcTask;

    // Shared by both tasks, so a second request started while one is loading replaces the
    // reference the first will cancel.
    private Dialog dialog;

    // Assigned in onCreateView; the click handlers, the tasks and onDestroy all read it and rely
    // on that having run.
    public SharedPreferences sharedPreferences;

    // 定义时钟
    private Timer timer;
    // Rebuilt by startTask before each schedule, because a cancelled TimerTask cannot be scheduled
    // again.
    private TimerTask task;
    // 60秒的倒计时时间
    private int count = 60;

    // Timer ticks run on a background thread, so the countdown UI is updated only through this
    // handler.
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    edit_phone.setEnabled(false);
                    getCode.setEnabled(false);
                    // The timer thread decrements before posting, so the first tick normally shows
                    // 可重取(59) rather than 60.
                    String mes = "可重取(" + String.valueOf(count) + ")";
                    getCode.setText(mes);

                    // After 60 one-second ticks count reaches 0. The timer stops, and count is
                    // reset so the next request starts a full countdown. The label is restored in
                    // the same pass, so (0) is never drawn.
                    if (count <= 0) {
                        timer.cancel();
                        task.cancel();
                        count = 60;
                        edit_phone.setEnabled(true);
                        getCode.setEnabled(true);
                        getCode.setText("获取验证码");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued tick messages so the handler does not touch views after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        count = 60;
        // Runs on every destroy with bind_from 1, whether or not binding succeeded. It passes the
        // stored uid, timestamp and sign, defaulting to 0 and "" when missing.
        if (sharedPreferences.getInt("bind_from", 0) == 1) {
            XDSdk.userListener.onLoginSuccess(sharedPreferences.getInt("uid", 0),
                    sharedPreferences.getInt("login_tstamp", 0), sharedPreferences.getString("login_sign", ""));
            InterTool.getInstance(getActivity()).getFloatParams(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout and view ids are resolved by name through Helper, so renaming a resource
        // breaks these lookups and the matching ones in onClick.
        View v = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_fragment_bind_phone"),
                null, false);

        sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);

        back = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_bindphone_back"));
        submit = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_bindphone_submit"));
        getCode = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_bindphone_getcode"));

        edit_code = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_bindphone_code"));
        edit_phone = (EditText) v.findViewById(Helper.getResId(getActivity(),
                "xdsy_bindphone_phone"));

        // All three buttons share onClick, which tells them apart by resolved id.
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        getCode.setOnClickListener(this);

        return v;
    }

    // Stops any running countdown before leaving so no tick reaches the handler after the activity
    // finishes.
    private void onBackClick() {
        /** 返回上一步设置 */
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        count = 60;
        // A missing bind_from reads as 0 and reopens the user centre. Any other value only
        // finishes the activity, and a value of 1 then triggers the login report in onDestroy.
        if (sharedPreferences.getInt("bind_from", 0) == 0) {
            InfoActivity.show(getActivity(), InfoActivity.INDEX_USER_CENTER);
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }

    // The phone is checked first, then the code. Only when both pass is the keyboard hidden and a
    // BangTask started.
    private void onSubmitClick() {
        if (!LoginCheckVild.isMobileNO(edit_phone.getText().toString())) {
            ToastTool.showToast(getActivity(), "电话号码格式错误!", 2000);
        } else if (!LoginCheckVild.isCheckNO(edit_code.getText().toString())) {
            ToastTool.showToast(getActivity(), "验证码格式错误!", 2000);
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_code.getWindowToken(), 0);
            bTask = new BangTask();
            // The argument is ignored; doInBackground reads the fields directly.
            bTask.execute("");
        }
    }

    // No countdown check is needed here because the handler disables getCode while the countdown
    // runs.
    private void onGetCodeClick() {
        if (LoginCheckVild.isMobileNO(edit_phone.getText().toString())) {
            bcTask = new BindCheckTask();
            bcTask.execute("");
        } else {
            ToastTool.showToast(getActivity(), "电话号码格式错误!", 2000);
        }
    }

    // Only builds the task; the caller creates the Timer and schedules it.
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

    // Posts the token, phone, type 1 and SMS code to BANG_PHONE, then routes on the returned
    // errno.
    private class BangTask extends AsyncTask<String, Integer, String> {
        /**
         * onPostExecute reads this field rather than its result parameter; both hold the same
         * value.
         */
        String body;

        @Override
        protected String doInBackground(String... params) {
            try {
                MyJSONObject js = new MyJSONObject();
                js.put("token", sharedPreferences.getString("token", ""));
                js.put("phone", edit_phone.getText().toString());
                js.put("type", 1);
                js.put("sms_code", edit_code.getText().toString());
                // The signature covers js.toString(), so every put must come before this call or
                // the posted body would differ from what was signed.
                String sign = DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
                String url = StaticVariable.BANG_PHONE + sign;
                body = NetTool.postURL(url, js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return body;
        }

        @Override
        protected void onPostExecute(String result) {
            if (body != null) {
                // Level 35 never matches LogUtils' 34, so this line writes nothing.
                LogUtils.i(35, "绑定手机>>>>>>>>>>" + body);
                try {
                    JSONObject jo = new JSONObject(body);
                    // errno 1 means bound and 2 means the token is invalid. Any other value shows
                    // the server's msg; for example {"errno":3,"msg":"x"} toasts x.
                    if (jo.getInt("errno") == 1) {
                        loadSuccess();
                    } else if (jo.getInt("errno") == 2) {
                        loadTokenErro();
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
            // Runs on the UI thread before the request, so the dialog exists by the time any
            // onPostExecute branch cancels it.
            dialog = Helper.loadingDialog(getActivity(), "正在验证...");
        }
    }

    // Stops the countdown and closes the dialog, then hands off to Helper.showTokenErro with the
    // preferences.
    public void loadTokenErro() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        count = 60;
        dialog.cancel();
        Helper.showTokenErro(getActivity(), sharedPreferences);
    }

    public void loadSuccess() {
        // The number is saved with a synchronous commit before the activity finishes, so later
        // screens reading phone see it.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("phone", edit_phone.getText().toString());
        editor.commit();
        dialog.cancel();
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        count = 60;
        // Mirrors onBackClick: 0 reopens the user centre, and any other value just finishes,
        // leaving onDestroy to report login when the value is 1.
        if (sharedPreferences.getInt("bind_from", 0) == 0) {
            ToastTool.showToast(getActivity(), "绑定手机成功!", 2000);
            InfoActivity.show(getActivity(), InfoActivity.INDEX_USER_CENTER);
            getActivity().finish();
        } else {
            getActivity().finish();
            ToastTool.showToast(getActivity(), "绑定手机成功，进入游戏", 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click, in the same way as in onCreateView.
        if (v.getId() == Helper.getResId(getActivity(), "xdsy_bindphone_back")) {
            onBackClick();
        } else if (v.getId() == Helper.getResId(getActivity(), "xdsy_bindphone_submit")) {
            onSubmitClick();
        } else if (v.getId() == Helper.getResId(getActivity(), "xdsy_bindphone_getcode")) {
            onGetCodeClick();
        }
    }

    // Requests an SMS code for the entered phone, sending the same body as BangTask minus
    // sms_code, to GET_CHECKCODE.
    private class BindCheckTask extends AsyncTask<String, Integer, String> {
        String body;

        @Override
        protected String doInBackground(String... params) {
            try {
                MyJSONObject js = new MyJSONObject();
                js.put("token", sharedPreferences.getString("token", ""));
                js.put("phone", edit_phone.getText().toString());
                js.put("type", 1);
                String sign = DesTool.getSign(getActivity(), js.toString(), sharedPreferences);

                String url = StaticVariable.GET_CHECKCODE + sign;
                body = NetTool.postURL(url, js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return body;
        }

        @Override
        protected void onPostExecute(String result) {
            if (body != null) {
                LogUtils.i(35, "验证码back>>>>>>>>>>" + body);
                try {
                    JSONObject jo = new JSONObject(body);
                    if (jo.getInt("errno") == 1) {
                        dialog.cancel();
                        // A new Timer and TimerTask are created on each success, and the first
                        // tick fires with 0 delay, then every 1000 ms.
                        timer = new Timer();
                        startTask();
                        timer.schedule(task, 0, 1000);
                        ToastTool.showToast(getActivity(), "验证码已发送，请注意查收！", 1000);
                    } else if (jo.getInt("errno") == 2) {
                        dialog.cancel();
                        // The countdown does not start on a token error, so no timer needs
                        // cancelling here.
                        Helper.showTokenErro(getActivity(), sharedPreferences);
                    } else {
                        dialog.cancel();
                        ToastTool.showToast(getActivity(), jo.getString("msg"), 1000);
                    }
                } catch (JSONException e) {
                    dialog.cancel();
                    ToastTool.showToast(getActivity(), "服务器数据错误!", 2000);
                }
            } else {
                dialog.cancel();
                ToastTool.showToast(getActivity(), "网络连接出错,请稍后再试!", 2000);
            }
        }

        @Override
        protected void onPreExecute() {
            // This loading dialog is replaced if a bind request starts before this one returns.
            dialog = Helper.loadingDialog(getActivity(), "正在获取验证码...");
        }
    }
}
