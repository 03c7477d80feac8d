/*
 * Shows the account login form, fills it from the "xdsdk_info" preferences, checks the input, and
 * sends an encrypted, signed login request on a background task. When the reply reports success,
 * savaData stores the session fields and the recent-account list. checkToBind then either opens
 * phone binding or reports success to XDSdk.userListener, and it must run after savaData because
 * it reads what savaData commits. The input fields and the preferences handle are static so that
 * findAccount can refill the form from outside. They are usable only after onCreateView has run.
 * LoginTask.onPostExecute closes the loading dialog opened in onPreExecute on every path except
 * when the fragment has already detached.
 */
package com.rallator.sdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.InfoActivity;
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

/**
 *  登录fragment
 */
@SuppressLint("HandlerLeak")
public class LoginFrame extends Fragment implements View.OnClickListener {

    private Button login_btn;
    private RelativeLayout name_line, pwd_line;
    private LoginTask lTask;
    /**
     * Static so that findAccount can reach the current form. They are set in initView and cleared
     * in onDestroyView, but only when they belong to this fragment's own activity.
     */
    private static EditText edit_name, edit_pwd;
    private Button remember_btn;
    private ImageButton see_btn, more_btn;
    private Dialog dialog;
    private boolean see = false;
    private Button toregist_btn;
    /**
     * Shared by all instances and starts true. Each account-list click flips it, and it only
     * chooses which arrow icon is shown.
     */
    public static boolean more = true;
    private String user_name, user_pwd;
    private static SharedPreferences sharedPreferences;
    /**
     * Recent accounts, newest first, each a map holding "username" and "userpass". Loaded from the
     * "userlist" preference in initView and rewritten by savaData.
     */
    private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private PopupWindow popupWindow;
    private TextView to_find_txt;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the default field backgrounds every time the fragment becomes visible again.
        if (hidden == false) {
            name_line.setBackgroundDrawable(getActivity().getResources().getDrawable(
                    Helper.getResDraw(getActivity(), "xdsy_edit_bg")));
            pwd_line.setBackgroundDrawable(getActivity().getResources().getDrawable(
                    Helper.getResDraw(getActivity(), "xdsy_edit_bg")));
        }
    }

    // 找回账号
    public static void findAccount() {
        // Throws a NullPointerException if called before onCreateView set the static fields, or
        // after onDestroyView cleared them.
        edit_name.setText(sharedPreferences.getString("name", ""));
        // The password is stored through encryptSaved, so it is decrypted before being shown.
        edit_pwd.setText(AESHelper.decryptSaved(sharedPreferences.getString("password", ""), edit_pwd.getContext(), sharedPreferences));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_view_login"), null, false);
        // Assigns the static preferences handle that every method here and findAccount rely on.
        sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
        lin = (LinearLayout) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_manual_line"));
        int width ;
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        //根据屏幕设置宽度
		if (sharedPreferences.getInt("sreen", 4)==5) {
			width = (int) (display.getWidth()* 0.85);
		}else {
			width = (int) (display.getWidth() * 0.48);
		}
		ViewGroup.LayoutParams layoutParams = lin.getLayoutParams();
		layoutParams.width = width;
		lin.setLayoutParams(layoutParams);  
        initView(view);
        return view;

    }
    private LinearLayout lin;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 静态输入框只在属于本页面时释放，免得持有已关闭的界面
        if (edit_name != null && edit_name.getContext() == getActivity()) {
            edit_name = null;
            edit_pwd = null;
        }
    }

    private void initView(View view) {
        name_line = (RelativeLayout) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_manual_name_line"));
        pwd_line = (RelativeLayout) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_manual_pwd_line"));
        edit_name = (EditText) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_account"));
        edit_pwd = (EditText) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_pass"));
        remember_btn = (Button) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_remember"));
        login_btn = (Button) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_login"));
        toregist_btn = (Button) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_regist"));
        to_find_txt = (TextView) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_findpass"));
        see_btn = (ImageButton) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_pass_see"));
        more_btn = (ImageButton) view.findViewById(Helper.getResId(getActivity(), "xdsy_login_account_more"));
        to_find_txt.setClickable(true);
        to_find_txt.setOnClickListener(this);
        remember_btn.setOnClickListener(this);
        toregist_btn.setOnClickListener(this);
        see_btn.setOnClickListener(this);
        more_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        // Null when nothing has been saved yet. The list then stays empty and the account-list
        // button is hidden.
        String stringlist = sharedPreferences.getString("userlist", null);
        if (stringlist != null) {
            list = Tool.String2AccountList(stringlist);
        }
        if (list.size() == 0) {
            more_btn.setVisibility(ImageButton.INVISIBLE);
        }
        edit_name.setText(sharedPreferences.getString("name", ""));
        // Places the cursor at the end of the prefilled name.
        edit_name.setSelection(sharedPreferences.getString("name", "").length());
        // "remember" defaults to true, so a fresh install starts with the box checked and the
        // saved password decrypted into the field.
        if (sharedPreferences.getBoolean("remember", true) == false) {
            edit_pwd.setText("");
            remember_btn.setBackgroundResource(Helper.getResDraw(getActivity(), "xdsy_re_check"));
        } else {
            edit_pwd.setText(AESHelper.decryptSaved(sharedPreferences.getString("password", ""), getActivity(), sharedPreferences));
            remember_btn.setBackgroundResource(Helper.getResDraw(getActivity(), "xdsy_re_checked"));
        }
    }


    @Override
    public void onClick(View view) {
        // Ids are resolved by resource name through Helper on every click, so each branch performs
        // one lookup until one matches.
        if (view.getId() == Helper.getResId(getActivity(), "xdsy_login_remember")) {
            // 记住密码
            boolean rem = sharedPreferences.getBoolean("remember", true);
            if (rem == false) {
                remember_btn.setBackgroundResource(Helper.getResDraw(getActivity(), "xdsy_re_checked"));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("remember", true);
                editor.commit();
            } else {
                remember_btn.setBackgroundResource(Helper.getResDraw(getActivity(), "xdsy_re_check"));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("remember", false);
                editor.commit();
            }

        } else if (view.getId() == Helper.getResId(getActivity(), "xdsy_login_login")) {

            // Copied into fields because LoginTask and savaData read them later, outside this
            // handler.
            user_name = edit_name.getText().toString();
            user_pwd = edit_pwd.getText().toString();
            // 检验用户名
            if (!LoginCheckVild.checkValid(user_name, 12)) {
                ToastTool.showToast(getActivity(), "用户名格式错误,正确格式:3-18位字母数字或下划线！", 1000);
                return;
            }
            if (!LoginCheckVild.checkValid(user_pwd, 13)) {
                ToastTool.showToast(getActivity(), "密码格式错误,正确格式：6-20位字母数字！", 1000);
                return;
            }
            // A new task is made for each click, since an AsyncTask instance can execute only
            // once.
            lTask = new LoginTask();
            lTask.execute("");

        } else if (view.getId() == Helper.getResId(getActivity(), "xdsy_login_regist")) {
            LoginActivity ac = (LoginActivity) getActivity();
            ac.setCurFragment(LoginActivity.INDEX_REGISTER);

        } else if (view.getId() == Helper.getResId(getActivity(), "xdsy_login_pass_see")) {
            if (see == false) {
                see_btn.setImageResource(Helper.getResDraw(getActivity(), "xdsy_pwd_see"));
                edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                see = true;
            } else {
                see_btn.setImageResource(Helper.getResDraw(getActivity(), "xdsy_pwd_nosee"));
                edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                see = false;
            }
        } else if (view.getId() == Helper.getResId(getActivity(), "xdsy_login_account_more")) {
            // The flag only picks the icon. The popup is rebuilt from the current list on every
            // click.
            if (more == true) {
                more_btn.setImageResource(Helper.getResDraw(getActivity(), "xdsy_more_pressed"));
                more = false;
            } else {
                more_btn.setImageResource(Helper.getResDraw(getActivity(), "xdsy_more_press"));
                more = true;
            }
            popupWindow = Helper.getAccountPopupWindow(getActivity(), sharedPreferences, edit_name, edit_pwd, more_btn, list);
            popupWindow.showAsDropDown(edit_name, -20, 1);

        } else if (view.getId() == Helper.getResId(getActivity(), "xdsy_login_findpass")) {
            ((LoginActivity) getActivity()).setCurFragment(LoginActivity.INDEX_FIND_ACCOUNT);
        }
    }

    /**
     * onPreExecute opens the loading dialog, doInBackground posts the request and keeps the raw
     * reply in body, and onPostExecute parses it on the UI thread.
     */
    private class LoginTask extends AsyncTask<String, Integer, String> {
        String body;

        @Override
        protected void onPostExecute(String result) {
            // The fragment detached while the request ran, so it returns without touching the
            // dialog or any views.
            if (getActivity() == null) { // 界面已关闭
                return;
            }
            // Body is null when the request threw or returned nothing; that case is shown as a
            // network error.
            if (body != null) {
                LogUtils.i(35, "登录back>>>>>>>>>>");
                try {
                    JSONObject jobj = new JSONObject(body);
                    int login_state = jobj.getInt("errno");
                    String msg = jobj.getString("msg");
                    // An errno of 1 is the only success value. Any other value shows the server's
                    // msg.
                    if (login_state == 1) { // 登录成功

                        JSONObject jo = jobj.getJSONObject("data");
                        // Must come before checkToBind, which reads the is_pay_user value
                        // committed here.
                        savaData(jo);// 保存数据
                        dialog.cancel();
                        checkToBind(jo);

                    } else {
                        dialog.cancel();
                        ToastTool.showToast(getActivity(), msg, 1000);
                    }
                } catch (JSONException e) {
                    dialog.cancel();
                    ToastTool.showToast(getActivity(), "服务器数据错误!", 1000);
                    e.printStackTrace();
                }
            } else {
                dialog.cancel();
                ToastTool.showToast(getActivity(), "网络异常,请稍后再试！", 1000);
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = Helper.loadingDialog(getActivity(), "正在登录...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                MyJSONObject js = new MyJSONObject();
                // Each stored identifier falls back to a freshly computed one. Java evaluates the
                // fallback argument even when the key exists, so the Tool and ApkInfo lookups
                // always run.
                js.put("channel_ad_id", sharedPreferences.getInt("channel_ad_id",
                        Tool.getConfigId(getActivity(), "channelAdId")));
                js.put("random_id",
                        sharedPreferences.getString("random_id",
                                ApkInfo.getRandomId(getActivity(), sharedPreferences)));
                js.put("imei", sharedPreferences.getString("imei", ApkInfo.getImei(getActivity())));
                js.put("mac", sharedPreferences.getString("mac", ApkInfo.getMac(getActivity())));
                js.put("username", user_name);
				 js.put("password", AESHelper.encrypt(user_pwd, getActivity(),sharedPreferences));
                js.put("sdk_version", "3.0.1");
                // The signature covers the exact JSON text that is posted, so js must not change
                // after this line.
                String sign = DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
                body = NetTool.postURL("https://api.sdk.example/v3/user/login" + "?sign=" + sign, js);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return body;
        }
    }

    //登录成功后保存数据
    public void savaData(JSONObject jo) throws JSONException {
        // 只在记住密码时保存，且加密保存
        String saved_pwd = sharedPreferences.getBoolean("remember", true) ? AESHelper.encryptSaved(user_pwd, getActivity(), sharedPreferences) : "";
        // saved_pwd is empty when remember is off. In that case both this account's list entry and
        // the "password" key lose any earlier saved password.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", user_name);
        map.put("userpass", saved_pwd);
        // Drops existing entries with the same username, so the account moves to the front instead
        // of appearing twice.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> savedAccount = list.get(i);
                if (user_name.equals(savedAccount.get("username"))) {
                    list.remove(i);
                }
            }
        }
        // Removal starts at index 10, so the first ten entries always stay before the new head is
        // inserted.
        if (list.size() > 10) {
            for (int i = 10; i < list.size(); i++) {
                list.remove(i);
            }
        }
        list.add(0, map);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name", user_name);
        editor.putString("password", saved_pwd);
        // The editor holds these values until commit. The check below therefore still reads the
        // uid from the previous login.
        editor.putInt("uid", jo.getInt("userid"));
        editor.putString("phone", jo.getString("phone"));
        editor.putBoolean("hasCount", true);
        editor.putString("bind_qq", jo.getString("qq"));
        editor.putString("token", jo.getString("token"));
        editor.putInt("is_pay_user", jo.getInt("is_pay_user"));
        editor.putInt("login_tstamp", jo.getInt("tstamp"));
        editor.putString("login_sign", jo.getString("sign"));

        // When a different account has logged in, this resets the red-dot flags and update
        // timestamps so the new user sees no stale markers.
        if (sharedPreferences.getInt("uid", 0) != jo.getInt("userid")) {
            editor.putInt("isred_mes", 0);
            editor.putInt("isred_kf", 0);
            editor.putInt("isred_ac", 0);
            editor.putInt("isred", 0);
            editor.putInt("isred_peck", 0);
            editor.putString("recommend_update_time", "0");
            editor.putString("ac_update_time", "0");
            editor.putString("peck_update_time", "0");
            editor.putInt("message_update_time", 0);
            editor.putInt("service_update_time", 0);
        }
        editor.putString("userlist", Tool.AccountList2String(list));
        editor.commit();
        // Set only after commit, so the session data is already stored when other code sees the
        // logged-in flag.
        XDSdk.isLogin = true;
    }

    private void checkToBind(JSONObject jo) throws JSONException {
        String sign = jo.getString("sign");
        // An isF of 1 with no phone forces binding once. isF is cleared here so later logins skip
        // this branch.
        if (sharedPreferences.getInt("isF", 0) == 1 && jo.getString("phone").equals("")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("isF", 0);
            editor.putInt("bind_from", 1);
            editor.commit();
            InfoActivity.show(getActivity(), InfoActivity.INDEX_BIND_PHONE);// 跳转绑定手机
            getActivity().finish();
        } else if (sharedPreferences.getInt("is_pay_user", 0) == 1 && jo.getString("phone").equals("")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("bind_from", 1);
            editor.commit();
            InfoActivity.show(getActivity(), InfoActivity.INDEX_BIND_PHONE);// 跳转绑定手机
            getActivity().finish();
        } else {
            // Without a listener the activity stays open, and only an error toast appears.
            if (XDSdk.userListener != null) {
                XDSdk.userListener.onLoginSuccess(jo.getInt("userid"), jo.getInt("tstamp"), sign);
                getActivity().finish();
                // finish() only schedules closing, so getActivity() still returns the activity
                // here.
                InterTool.getInstance(getActivity()).getFloatParams(getActivity());
            } else {
                ToastTool.showToast(getActivity(), "程序发生未知错误，请退出游戏重新登录！", 3000);
            }
        }
    }

}
