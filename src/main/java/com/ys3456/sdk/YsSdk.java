/*
 * Wraps the XDSdk channel SDK in a singleton and pairs each channel step with a signed HTTP round
 * trip to the platform server. initSDK reads device info and posts it through InitTask. Only when
 * the server answers with no forced update does it initialize XDSdk and register its user
 * listener. A channel login then starts LoginTask, and the server's reply fires the caller's user
 * callback. pay stores the order parameters, may ask the player for an amount, creates a server
 * order through PayTask and passes its id to XDSdk's payment. Almost all data moves between steps
 * through the shared preferences file, so getInstance must run before any other call.
 */
package com.ys3456.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.bean.OrderInfo;
import com.rallator.sdk.bean.PaymentInfo;
import com.rallator.sdk.bean.SerInfo;
import com.rallator.sdk.inter.ChooseSerCallBackListener;
import com.rallator.sdk.inter.ExitCallBackListener;
import com.rallator.sdk.inter.InitCallBackListener;
import com.rallator.sdk.inter.PayCallBackListener;
import com.rallator.sdk.inter.UserCallBackListener;
import com.ys3456.sdk.bean.MyJSONObject;
import com.ys3456.sdk.bean.YSPayParams;
import com.ys3456.sdk.bean.YSUser;
import com.ys3456.sdk.bean.YsConfig;
import com.ys3456.sdk.inter.YSExitCallBackListener;
import com.ys3456.sdk.inter.YSInitCallBackListener;
import com.ys3456.sdk.inter.YSPayCallBackListener;
import com.ys3456.sdk.inter.YSUserCallBackListener;
import com.ys3456.sdk.tools.YSTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程 需要做的步骤只有5步 1、初始化SDK 调用initSDK 初始化SDK，回调切换到主线程<br>
 * 2、初始化用户监听 调用setUserListener 设置用户行为监听<br>
 * 3、登录 调用login 设置用户登录操作后，登录中会出现弹窗<br>
 * 4、登出 调用logout<br>
 * 5、支付 调用pay<br>
 * <p/>
 * 其他功能 设置用户信息 setUserInfo 成功或者失败不会有回调 需要进行的生命周期调度 onresume pause 等 <br>
 * <p/>
 * 外部类使用方法， 1.YSPayParams 是支付的时候用的参数类 直接new一个，传入相应的参数<br>
 * 2.YSPayCallBackListener 支付回调监听，需要传入的一个接口，接口的回调函数为 支付成功or失败 <br>
 * 3.YSUser 登录成功之后返回的YS平台的用户参数uid 4.YSUserCallBackListener 用户回调监听 <br>
 * 5.YSInitCallBackListener sdk初始化监听
 */
public class YsSdk {
    public static final String Tag = "YsSdk";
    /**
     * Static handle to the "ys_sdk_info" preferences file, reassigned by every getInstance call.
     * The tasks and the channel calls read device info, role data, pay parameters, the server
     * order id and user ids from it rather than from arguments.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Activity used for dialogs, toasts, tasks and channel calls. Each public method overwrites it
     * with the activity it receives, so later callbacks use the most recent caller's activity.
     */
    public Activity context = null;

    private InitTask initTask;
    private LoginTask loginTask;
    private InfoTask infoTask;
    private PayTask payTask;

    /**
     * hasLogin gates pay and logout and is set only after the platform server accepts the channel
     * login. hasInit gates login and is set only by a successful XDSdk init callback.
     */
    private boolean hasLogin = false;
    private boolean hasInit = false;

    /**
     * Channel credentials from onLoginSuccess, which LoginTask sends to the server. After a
     * successful server login, sub_uid and sub_token are replaced by the server's sdkUserId and
     * sdkUserToken, and InfoTask sends those later.
     */
    private String sub_uid;
    private int sub_tstamp;
    private String sub_token;
    // 回调接口 暴露在外面
    public static YSInitCallBackListener inListener;
    public static YSExitCallBackListener exListener;
    public static YSUserCallBackListener userListener;
    public static YSPayCallBackListener payListener;
    // 登录、登出时调用方传入的自定义参数，回调时原样返回
    private Object login_params;
    private Object logout_params;
    // YsSDK instance 定义
    public static YsSdk instance = null;

    public static YsSdk getInstance(Activity context) {
        if (instance == null) {
            instance = new YsSdk(context);
        }
        // Reassigned on every call, even when the instance already exists, so the static
        // preferences field is ready before initSDK or any task reads it.
        sharedPreferences = context.getSharedPreferences("ys_sdk_info", Context.MODE_PRIVATE);
        return instance;
    }

    private YsSdk(Activity context) {
        this.context = context;
    }

    // 第一步初始化SDK 回调切换到主线程
    /**
     * @param context
     *            It's apk Activity , for init or upgrade
     * @param listener
     *            a listener Callback
     */
    public void initSDK(Activity context, YSInitCallBackListener listener) {
        Log.i(Tag, ">>>>>>>>initSDK>>>>>>>>");
        // Both flags are cleared first, so login and pay are refused until the new init and a new
        // server login both finish.
        this.context = context;
        this.hasLogin = false;
        this.hasInit = false;
        inListener = listener;
        // Runs before the task starts because InitTask reads device keys such as Brand, IMEI, MAC,
        // Model, NETTYPE and pid from these same preferences.
        YSTool.selectPhoneInfo(context, sharedPreferences);
        // 设置完后子SDK初始化
        doInit(context);
    }

    private void doInit(Activity context) {
        // A new AsyncTask is created on each call because an AsyncTask instance can be executed
        // only once; the string argument is ignored by doInBackground.
        initTask = new InitTask();
        initTask.execute("");
    }

    /**
     * Called only from InitTask after the server returned errno 1 and no update was required. It
     * initializes XDSdk and then registers the channel user listener, so no channel login result
     * can arrive before this has run.
     */
    private void doSdkInit(Activity context) {
        Log.i(Tag, ">>>>>>>>doSdkInit>>>>>>>>");
        XDSdk.getInstance(context).initSdk(context, YSTool.setSdkScreen(context), new InitCallBackListener() {

            @Override
            public void callback(int code, String msg) {
                // Only codes 1 and 0 are handled; any other code leaves hasInit unchanged and
                // fires no init callback.
                if (code == 1) {
                    hasInit = true;
                    inListener.onInitSuccess();
                }
                if (code == 0) {
                    hasInit = false;
                    inListener.onInitFail(msg);
                }
            }
        });
        //第二步 设置子用户监听 其他SDK 的使用同理
        XDSdk.getInstance(context).setUserListener(context, new UserCallBackListener() {

            @Override
            public void onLogout() {
                // Clears the login flag and passes back the params from the latest logout call,
                // which stay null if logout was never called here.
                hasLogin = false;
                userListener.onLogout(logout_params);
            }

            @Override
            public void onLoginSuccess(int uid, int tstamp, String sign) {
                // The channel credentials are kept in fields for LoginTask to send; the game's
                // onLoginSuccess is held back until the platform server confirms them.
                sub_uid = String.valueOf(uid);
                sub_tstamp = tstamp;
                sub_token = sign;
                // 登录成功进行客户端登录
                doYSLogin();
            }

            @Override
            public void onLoginFailed(String msg) {
                hasLogin = false;
                userListener.onLoginFailed(msg, login_params);
            }
        });
    }

    /**
     * Must run before login: when userListener is null, login matches neither branch and does
     * nothing at all.
     */
    public void setUserListener(Activity context, YSUserCallBackListener listener) {
        this.context = context;
        userListener = listener;
    }

    /**
     * @param context
     *            It's apk Activity
     */
    public void login(Activity context, Object customParams) {
        this.context = context;
        login_params = customParams;
        // Requires both a finished init and a user listener. If init has not succeeded, the
        // failure goes back through the listener along with the caller's params.
        if (hasInit && userListener != null) {
            doSdkLogin(context);
        } else if (userListener != null) {
            userListener.onLoginFailed("未初始化或者未设置用户监听", customParams);
        }
    }

    private void doSdkLogin(Activity context) {
        XDSdk.getInstance(context).login(context);
    }

    protected void doYSLogin() {
        loginTask = new LoginTask();
        loginTask.execute("");
    }

    /**
     * @param context
     *            It's apk Activity
     */
    public void logout(Activity context, Object customParams) {
        this.context = context;
        logout_params = customParams;
        // Forwards to XDSdk only after a server-confirmed login; the result arrives through the
        // channel listener's onLogout, which clears hasLogin.
        if (hasLogin) {
            XDSdk.getInstance(context).logout(context);
        } else {
            Toast.makeText(context, "未登录不能执行登出操作", Toast.LENGTH_SHORT).show();
        }
    }

    // 第五步 支付交互
    public void pay(Activity context, YSPayParams parmas, YSPayCallBackListener listener) {
        this.context = context;
        payListener = listener;
        // Without a confirmed login, the listener gets onFail at once and no task starts.
        if (hasLogin) {
            doYSPay(context, parmas);
        } else {
            Toast.makeText(context, "未登录不能执行充值操作", Toast.LENGTH_SHORT).show();
            payListener.onFail("用户未登录！");
        }
    }

    private void doYSPay(Activity context, YSPayParams parmas) {
        // The pay parameters are committed before either branch because PayTask, setAmout and
        // doSdkPay all read them back from preferences instead of from parmas.
        Editor editor = sharedPreferences.edit();
        editor.putString("sub_exinfo", parmas.getCustomParam());
        editor.putString("item_name", parmas.getItemName());
        editor.putInt("amount", parmas.getAmount());
        editor.putInt("count", parmas.getCount());
        editor.putInt("ratio", parmas.getRatio());
        editor.commit();
        // An amount of 0 leaves the amount to the player: the dialog collects it and starts
        // PayTask itself. Any other amount goes straight to order creation.
        if (parmas.getAmount() == 0) {
            setAmout(context, parmas);
        } else {
            payTask = new PayTask();
            payTask.execute("");
        }
        // 然后在结果中进行调取子SDK
    }

    private void setAmout(final Activity context, YSPayParams parmas) {
        AlertDialog.Builder builder;
        AlertDialog alert;
        final EditText editText;
        builder = new AlertDialog.Builder(context);
        editText = new EditText(context);
        editText.setSingleLine();
        // At most five digits, so the entered value is at most 99999, and times 100 it stays well
        // inside int range.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // The dialog cannot be cancelled by back or outside touches, so it ends only through one
        // of its two buttons.
        builder.setCancelable(false);
        builder.setTitle("请输入充值金额:元");
        builder.setView(editText);
        // The positive button carries the cancel label and ends the payment with onFail("取消支付").
        builder.setPositiveButton("取消支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                payListener.onFail("取消支付");
            }
        });
        builder.setNegativeButton("确定支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accepts only a positive whole number with no sign or leading zero. For example,
                // "6" passes, while "06", "-6" and an empty field report onFail and show a format
                // toast.
                if (editText.getText().toString().matches("[1-9][0-9]*")) {
                    Editor editor = sharedPreferences.edit();
                    // amount is stored as 100 times the entered value and count as the stored
                    // ratio times it. With input 6 and ratio 10, this stores amount 600 and count
                    // 60, and doSdkPay later divides 600 by 100 to pass 6 to the channel.
                    editor.putInt("amount", Integer.parseInt(editText.getText().toString()) * 100);
                    editor.putInt("count", sharedPreferences.getInt("ratio", 10) * Integer.parseInt(editText.getText().toString()));
                    editor.commit();
                    dialog.dismiss();
                    payTask = new PayTask();
                    payTask.execute("");
                } else {
                    payListener.onFail("取消支付");
                    Toast.makeText(context, "输入金额格式错误!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Builds the channel payment entirely from preferences, using fallback values when a key is
     * absent. The server order id saved by PayTask rides along as the extra info.
     */
    private void doSdkPay() {
        PaymentInfo pf = new PaymentInfo();
        // zoneId and roleLevel are stored as strings and parsed here; the "1" defaults apply only
        // when the key is absent.
        pf.setServerId(Integer.parseInt(sharedPreferences.getString("zoneId", "1")));
        pf.setGameRole(sharedPreferences.getString("roleName", "无角色"));
        pf.setRoleLevel(Integer.parseInt(sharedPreferences.getString("roleLevel", "1")));
        pf.setServerName(sharedPreferences.getString("zoneName", "1区"));
        pf.setExtraInfo(sharedPreferences.getString("ys_order", ""));
        pf.setItemName(sharedPreferences.getString("item_name", ""));
        // The stored amount is 100 times the channel amount, so integer division recovers it; a
        // stored 600 becomes 6.
        pf.setAmount(sharedPreferences.getInt("amount", 0) / 100);
        pf.setCount(sharedPreferences.getInt("count", 0));
        pf.setRatio(sharedPreferences.getInt("ratio", 10));
        XDSdk.getInstance(context).pay(context, pf, new PayCallBackListener() {

            @Override
            public void callback(int code, OrderInfo info) {
                // Only code 14 reaches onSuccess and only 15 reaches onFail; any other code calls
                // neither.
                switch (code) {
                case 14:
                    payListener.onSuccess("支付完成");
                    break;
                case 15:
                    payListener.onFail("支付失败");
                    break;
                default:
                    break;
                }
            }
        });
    }

    // 第六步 设置用户信息
    public void setUserInfo(Activity context, String ext) {
        this.context = context;
        // 保存用户相关信息，并将其转换成JSON保存并进行传递
        YSTool.saveUserInfo(context, ext);
        // 两次调用 一次ysAPI接口
        doYsUserInfo();
        // 一次原SDK接口
        doSdkUserInfo();
    }

    private void doSdkUserInfo() {
        SerInfo info = new SerInfo();
        info.setGameRole(sharedPreferences.getString("roleName", "无角色"));
        info.setRoleLevel(Integer.parseInt(sharedPreferences.getString("roleLevel", "1")));
        info.setServerId(Integer.parseInt(sharedPreferences.getString("zoneId", "1")));
        info.setServerName(sharedPreferences.getString("zoneName", "1区"));
        info.setRoleId(sharedPreferences.getString("roleId", "0"));
        // The callback only logs codes 19 and 20; nothing is returned to the game.
        XDSdk.getInstance(context).passSerInfo(context, info, new ChooseSerCallBackListener() {

            @Override
            public void callback(int code) {
                if (code == 19) {
                    Log.i(Tag, "上传成功");
                }
                if (code == 20) {
                    Log.i(Tag, "上传失败");
                }
            }
        });
    }

    private void doYsUserInfo() {
        infoTask = new InfoTask();
        infoTask.execute("");
    }

    /**
     * Posts device and version info to the init endpoint. On errno 1 it stores the game name and
     * update fields, then either shows the update prompt or initializes the channel SDK; every
     * other outcome calls onInitFail.
     */
    private class InitTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPostExecute(String result) {
            // Reads the body field set in doInBackground rather than the result argument, which
            // holds the same string. A null body covers both a JSONException while building the
            // request and a null reply.
            if (body != null) {
                Log.i(Tag, "init back>>>>>" + body);
                try {
                    JSONObject js = new JSONObject(body);
                    // Only errno 1 counts as success; any other value passes the server's msg to
                    // onInitFail.
                    if (js.getInt("errno") == 1) {
                        JSONObject jd = js.getJSONObject("data");
                        Editor edit = sharedPreferences.edit();
                        edit.putString("app_name", jd.getString("gameName"));
                        // An empty updateStatus or versionCode is stored as 0; otherwise the
                        // string is parsed as an int, so "3" stores 3.
                        if (jd.getString("updateStatus").equals("") || jd.getString("updateStatus") == null) {
                            edit.putInt("update", 0);
                        } else {
                            edit.putInt("update", Integer.parseInt(jd.getString("updateStatus")));
                        }
                        if (jd.getString("versionCode").equals("") || jd.getString("versionCode") == null) {
                            edit.putInt("versionCode", 0);
                        } else {
                            edit.putInt("versionCode", Integer.parseInt(jd.getString("versionCode")));
                        }
                        edit.putString("updateContent", jd.getString("updateContent"));
                        edit.putString("updateUrl", jd.getString("updateUrl"));
                        edit.commit();
                        // When YSTool.checkUpdate returns true, YSTool.update gets the stored
                        // text, link and app name, and doSdkInit is skipped. This path fires no
                        // init callback and leaves hasInit false.
                        if (YSTool.checkUpdate(context, sharedPreferences)) {
                            YSTool.update(context, sharedPreferences.getString("updateContent", "游戏需要重新强制更新，请更新完成后进入游戏!"), sharedPreferences.getString("updateUrl", "http://"), sharedPreferences.getString("app_name", ""));
                        } else {
                            doSdkInit(context);
                        }
                    } else {
                        hasInit = false;
                        inListener.onInitFail(js.getString("msg"));
                    }
                } catch (JSONException e) {
                    hasInit = false;
                    inListener.onInitFail("服务器数据格式错误！");
                }
            } else {
                hasInit = false;
                inListener.onInitFail("数据请求出错！");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                MyJSONObject js = new MyJSONObject();
                js.put("brand", sharedPreferences.getString("Brand", ""));
                js.put("gameVersion", YSTool.getVersionName(context));
                js.put("imei", sharedPreferences.getString("IMEI", ""));
                js.put("mac", sharedPreferences.getString("MAC", ""));
                js.put("model", sharedPreferences.getString("Model", ""));
                js.put("netType", sharedPreferences.getString("NETTYPE", ""));
                js.put("packageId", YSTool.getAppID(context));
                js.put("randomId", sharedPreferences.getString("pid", ""));
                js.put("sdkVersion", "1.0");
                js.put("thirdSdkVersion", YsConfig.instance(context).getString("sub_sdk_version"));
                // Signs the request by appending to the URL the MD5 of the JSON text followed by
                // the app key; the same scheme is used by the login, pay and player upload calls.
                body = YSTool.postURL("https://api.gamehub.example/api/init?sign=" + YSTool.Md5(js.toString() + YSTool.getAppKey(context)), js);
                return body;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible on the main thread.
         */
        private String body;
    }

    private class LoginTask extends AsyncTask<String, Integer, String> {
        /**
         * Shown for the whole server round trip and dismissed first in onPostExecute, so it closes
         * on every outcome.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, "", "正在更新用户帐号信息...");
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if (body != null) {
                Log.i(Tag, "login back>>>>>");
                try {
                    JSONObject bj = new JSONObject(body);
                    if (bj.getInt("errno") == 1) {

                        JSONObject dj = bj.getJSONObject("data");
                        YSUser user = new YSUser();
                        Editor edit = sharedPreferences.edit();
                        // The server-issued channel ids replace those from onLoginSuccess. They
                        // are saved with the platform userId as ys_uid, which PayTask and InfoTask
                        // send later.
                        sub_uid = dj.getString("sdkUserId");
                        sub_token = dj.getString("sdkUserToken");
                        edit.putString("sub_uid", sub_uid);
                        edit.putString("token", sub_token);
                        edit.putString("ys_uid", String.valueOf(dj.getInt("userId")));
                        edit.commit();
                        user.setTstamp(dj.getLong("timestamp"));
                        user.setUid(String.valueOf(dj.getInt("userId")));
                        user.setSign(dj.getString("sign"));
                        // 判断是否更新玩家平台服务器登录成功
                        hasLogin = true;
                        userListener.onLoginSuccess(user, login_params);
                    } else {
                        hasLogin = false;
                        userListener.onLoginFailed(bj.getString("msg"), login_params);
                    }
                } catch (JSONException e) {
                    hasLogin = false;
                    userListener.onLoginFailed("服务器返回数据格式错误！", login_params);
                }
            } else {
                hasLogin = false;
                userListener.onLoginFailed("用户帐号信息更新失败，请重新登录！", login_params);
            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                MyJSONObject js = new MyJSONObject();
                js.put("brand", sharedPreferences.getString("Brand", ""));
                js.put("gameVersion", YSTool.getVersionName(context));
                js.put("imei", sharedPreferences.getString("IMEI", ""));
                js.put("mac", sharedPreferences.getString("MAC", ""));
                js.put("model", sharedPreferences.getString("Model", ""));
                js.put("netType", sharedPreferences.getString("NETTYPE", ""));
                js.put("packageId", YSTool.getAppID(context));
                js.put("randomId", sharedPreferences.getString("pid", ""));
                js.put("sdkVersion", "1.0");
                js.put("thirdSdkVersion", YsConfig.instance(context).getString("sub_sdk_version"));
                // All three values come from the latest onLoginSuccess callback, which set them
                // just before starting this task.
                js.put("sdkUserId", sub_uid);
                js.put("sdkUserToken", sub_token);
                js.put("tstamp", sub_tstamp);
                body = YSTool.postURL("https://api.gamehub.example/api/login?sign=" + YSTool.Md5(js.toString() + YSTool.getAppKey(context)), js);
                return body;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private String body;
    }

    /**
     * Creates a server order for the stored amount. On errno 1, the returned orderId is committed
     * as ys_order before doSdkPay reads it back, so the commit must come first.
     */
    private class PayTask extends AsyncTask<String, Integer, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, "", "正在创建订单...");
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if (body != null) {
                Log.i(Tag, "pay back>>>>>" + body);
                JSONObject bj;
                try {
                    bj = new JSONObject(body);
                    if (bj.getInt("errno") == 1) {
                        JSONObject dj = bj.getJSONObject("data");
                        Editor editor = sharedPreferences.edit();
                        editor.putString("ys_order", dj.getString("orderId"));
                        editor.commit();
                        doSdkPay();
                    } else {
                        payListener.onFail(bj.getString("msg"));
                        // 支付失败
                    }
                } catch (JSONException e) {
                    payListener.onFail("创建订单失败:json数据格式错误！");
                }
            } else {
                // 支付失败
                payListener.onFail("服务器数据错误!");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                MyJSONObject js = new MyJSONObject();
                // This is the stored amount as given to pay, or 100 times the value entered in the
                // dialog, not the divided channel amount.
                js.put("amount", sharedPreferences.getInt("amount", 0));
                js.put("packageId", YSTool.getAppID(context));
                js.put("exInfo", sharedPreferences.getString("sub_exinfo", ""));
                js.put("userId", sharedPreferences.getString("ys_uid", ""));
                js.put("userData", getUserData(1));
                body = YSTool.postURL("https://api.gamehub.example/api/pay?sign=" + YSTool.Md5(js.toString() + YSTool.getAppKey(context)), js);
                return body;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private String body;
    }

    /**
     * Uploads the player profile after setUserInfo; every outcome is only written to the log.
     */
    private class InfoTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            if (body != null) {
                Log.i(Tag, "pass back>>>>>" + body);
                JSONObject bj;
                try {
                    bj = new JSONObject(body);
                    if (bj.getInt("errno") == 1) {
                        Log.i(Tag, "传递游戏信息成功");
                    } else {
                        Log.i(Tag, "传递游戏信息失败：" + bj.getString("msg"));
                    }
                } catch (JSONException e) {
                    Log.i(Tag, "传递游戏信息失败：json解析错误");
                }
            } else {
                Log.i(Tag, "传递游戏信息失败：null");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                MyJSONObject js = new MyJSONObject();
                js.put("packageId", YSTool.getAppID(context));
                js.put("randomId", sharedPreferences.getString("pid", ""));
                js.put("sdkVersion", "1.0");
                js.put("thirdSdkVersion", YsConfig.instance(context).getString("sub_sdk_version"));
                js.put("userId", sharedPreferences.getString("ys_uid", ""));
                js.put("sdkUserId", sub_uid);
                js.put("userData", getUserData(0));
                body = YSTool.postURL("https://api.gamehub.example/api/player/upgrade?sign=" + YSTool.Md5(js.toString() + YSTool.getAppKey(context)), js);
                return body;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private String body;
    }

    // 第七步退出SDK 这种sdk直接调退出即可
    public void exit(Activity context, YSExitCallBackListener listener) {
        this.context = context;
        exListener = listener;
        doSdkExit(context);
    }

    private void doSdkExit(Activity context) {
        XDSdk.getInstance(context).exitSDK(context, new ExitCallBackListener() {

            @Override
            public void callback(int code, String msg) {
                // Only code 10 reaches the caller's exit listener; every other exit code is
                // dropped.
                if (code == 10) {
                    exListener.onChannelExit();
                }
            }
        });
    }

    // 应用回收 这个最简单粗暴
    public void applicationDestory(Activity context) {
        // Clears only the two flags; listeners, the instance and the stored preferences stay, so
        // initSDK and login must run again before pay.
        this.hasLogin = false;
        this.hasInit = false;
    }

    // 生命周期回调
    public void onCreate(Activity context) {
    }

    public void onStart(Activity context) {
    }

    public void onResume(Activity context) {
        // Only resume, pause and destroy are forwarded to XDSdk; the other lifecycle hooks do
        // nothing.
        XDSdk.getInstance(context).onResume();
    }

    public void onPause(Activity context) {
        XDSdk.getInstance(context).onPause();
    }

    public void onStop(Activity context) {
    }

    public void onDestory(Activity context) {
        XDSdk.getInstance(context).onDestory();
    }

    public void onRestart(Activity context) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    /**
     * With tag 0, builds the full profile for InfoTask, adding type, roleId, vip, partyName and
     * balance. Any other tag builds the short role and zone set used by PayTask. Keys missing from
     * preferences become empty strings, and a JSONException makes the method return null.
     */
    private String getUserData(int tag) {
        MyJSONObject js = new MyJSONObject();
        try {
            if (tag == 0) {
                js.put("type", YSTool.getUserMode(context));
                js.put("roleId", sharedPreferences.getString("roleId", ""));
                js.put("roleName", sharedPreferences.getString("roleName", ""));
                js.put("roleLevel", sharedPreferences.getString("roleLevel", ""));
                js.put("zoneId", sharedPreferences.getString("zoneId", ""));
                js.put("zoneName", sharedPreferences.getString("zoneName", ""));
                js.put("vip", sharedPreferences.getString("vip", ""));
                js.put("partyName", sharedPreferences.getString("partyName", ""));
                js.put("balance", sharedPreferences.getString("balance", ""));
            } else {
                js.put("roleName", sharedPreferences.getString("roleName", ""));
                js.put("roleLevel", sharedPreferences.getString("roleLevel", ""));
                js.put("zoneId", sharedPreferences.getString("zoneId", ""));
                js.put("zoneName", sharedPreferences.getString("zoneName", ""));
            }
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
