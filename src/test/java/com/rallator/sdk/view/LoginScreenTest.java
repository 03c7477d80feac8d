/*
 * Drives the account SDK's LoginActivity and InfoActivity as the game opens them through
 * PlatformHelper, typing into views found by resource name. It checks toasts, the
 * SharedPreferences "xdsdk_info", Unity messages and started services. Screens are built by start
 * from the intents the game started and kept in screens, so reap can destroy those that have
 * finished, as the system would. awaitLogin counts LoginResult messages against seen, so each call
 * waits for exactly one new login; tests that log in several times depend on that. account
 * registers a user directly through NetTool, while register goes through the screen and then logs
 * out.
 */
package com.rallator.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvifen.TestSupport;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.rallator.sdk.SdkService;
import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.bean.MyJSONObject;
import com.rallator.sdk.tools.AESHelper;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.NetTool;
import com.rallator.sdk.tools.Tool;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account SDK's login, register and find-password screens, opened by the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	private MainActivity game;
	/**
	 * Every activity built by start, in order; screens.get(0) is the first screen a test opened.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();
	/**
	 * Number of LoginResult messages awaitLogin has already accounted for.
	 */
	private int seen;

	@Before
	public void setUp() {
		TestSupport.reset();
		game = TestSupport.startGame();
	}

	@Test
	public void registeredAccountLogsInAndTheGameGetsTheResult() throws Exception {
		String name = account();
		LoginActivity a = open();
		type(a, "xdsy_login_account", name);
		type(a, "xdsy_login_pass", "pass123");
		click(a, "xdsy_login_login");
		awaitLogin();
		assertTrue(a.isFinishing());
		assertEquals(name, prefs().getString("name", ""));
		// the password is kept encrypted, and only while remember is on
		assertFalse(prefs().getAll().toString().contains("pass123"));
		logout();
		a = open();
		// After logout, the reopened screen fills in the remembered password in plain form,
		// although prefs hold it only encrypted.
		assertEquals("pass123", text(a, "xdsy_login_pass"));
		// Remember starts checked (see rememberPasswordAndShowPasswordToggle), so this click turns
		// it off before the second login.
		click(a, "xdsy_login_remember");
		click(a, "xdsy_login_login");
		awaitLogin();
		// The default "-" makes a missing key fail: the key must exist and hold an empty string,
		// as must the userpass of the saved account list's first entry.
		assertEquals("", prefs().getString("password", "-"));
		assertEquals("", Tool.String2AccountList(prefs().getString("userlist", "")).get(0).get("userpass"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity a = open();
		type(a, "xdsy_login_account", account());
		type(a, "xdsy_login_pass", "wrong123");
		click(a, "xdsy_login_login");
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(XDSdk.isLogin);
	}

	@Test
	public void badFieldsShowTheCodesMessageAndSendNothing() {
		LoginActivity a = open();
		int dialogs = ShadowDialog.getShownDialogs().size();
		// An empty name breaks the name rule first; the valid "abc_123" with the 2-character "12"
		// then reaches the password rule.
		type(a, "xdsy_login_account", "");
		click(a, "xdsy_login_login");
		assertEquals("用户名格式错误,正确格式:3-18位字母数字或下划线！", ShadowToast.getTextOfLatestToast());
		type(a, "xdsy_login_account", "abc_123");
		type(a, "xdsy_login_pass", "12");
		click(a, "xdsy_login_login");
		assertEquals("密码格式错误,正确格式：6-20位字母数字！", ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void recreatedScreenShowsOneLoginForm() {
		open();
		ActivityController<?> c = screens.get(0);
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) v((Activity) c.get(), "xdsy_login_content")).getChildCount());
	}

	@Test
	public void closingTheScreenWhileLoggingInDropsTheAnswer() throws Exception {
		LoginActivity a = open();
		type(a, "xdsy_login_account", account());
		type(a, "xdsy_login_pass", "pass123");
		// Clicked without idling the main looper, so the login answer stays undelivered.
		v(a, "xdsy_login_login").performClick();
		CountDownLatch answered = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this countDown runs only after
		// tasks queued earlier. The test relies on the login request being one of them, which
		// means its background part is done. The screen is then destroyed before the main looper
		// delivers the answer.
		AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
		assertTrue(answered.await(15, TimeUnit.SECONDS));
		screens.get(0).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(XDSdk.isLogin);
	}

	@Test
	public void rememberPasswordAndShowPasswordToggle() {
		LoginActivity a = open();
		assertEquals(draw("xdsy_re_checked"), shadowOf(v(a, "xdsy_login_remember").getBackground()).getCreatedFromResId());
		click(a, "xdsy_login_remember");
		assertFalse(prefs().getBoolean("remember", true));
		assertEquals(draw("xdsy_re_check"), shadowOf(v(a, "xdsy_login_remember").getBackground()).getCreatedFromResId());
		click(a, "xdsy_login_remember");
		assertTrue(prefs().getBoolean("remember", false));
		EditText pass = (EditText) v(a, "xdsy_login_pass");
		click(a, "xdsy_login_pass_see");
		assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(draw("xdsy_pwd_see"), shadowOf(((ImageButton) v(a, "xdsy_login_pass_see")).getDrawable()).getCreatedFromResId());
		click(a, "xdsy_login_pass_see");
		assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void accountPopupFillsTheFields() {
		String name = register();
		LoginActivity a = open();
		type(a, "xdsy_login_account", "");
		type(a, "xdsy_login_pass", "");
		click(a, "xdsy_login_account_more");
		PopupWindow pop = shadowOf(game.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView list = (ListView) pop.getContentView().findViewById(Helper.getResId(a, "xdsy_account_listview"));
		assertEquals(name, ((Map<?, ?>) list.getAdapter().getItem(0)).get("username"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(name, text(a, "xdsy_login_account"));
		assertEquals("pass123", text(a, "xdsy_login_pass"));
		assertFalse(pop.isShowing());
	}

	@Test
	public void manualRegisterNeedsTheAgreementAndLogsIn() {
		LoginActivity a = open();
		click(a, "xdsy_login_regist");
		assertTrue(v(a, "xdsy_register_line").isShown());
		click(a, "xdsy_regist_agreement_btn");
		Dialog d = ShadowDialog.getLatestDialog();
		WebView web = (WebView) d.findViewById(Helper.getResId(a, "xdsy_agreement_webview"));
		assertEquals(prefs().getString("agreement_url", "-"), shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getUrl().startsWith("http"));
		d.dismiss();
		type(a, "xdsy_regist_account", "r" + System.nanoTime() % 100000000L);
		type(a, "xdsy_regist_pass", "pass123");
		click(a, "xdsy_regist_agreement_check");
		click(a, "xdsy_regist_confirm");
		assertEquals("是否同意游戏协议？", ShadowToast.getTextOfLatestToast());
		click(a, "xdsy_regist_agreement_check");
		click(a, "xdsy_regist_confirm");
		awaitLogin();
		assertFalse(prefs().getAll().toString().contains("pass123"));
	}

	@Test
	public void quickRegisterFillsTheFieldsWithTheServersAccount() {
		LoginActivity a = open();
		click(a, "xdsy_login_regist");
		click(a, "xdsy_regist_fast");
		TestSupport.await(() -> text(a, "xdsy_regist_account").length() > 0);
		assertTrue(text(a, "xdsy_regist_account").matches("\\w{3,18}"));
		assertTrue(text(a, "xdsy_regist_pass").matches("[A-Za-z0-9]{6,20}"));
		click(a, "xdsy_regist_confirm");
		awaitLogin();
	}

	@Test
	public void newAccountWithoutPhoneIsSentToBindOne() {
		register();
		click(open(), "xdsy_login_login");
		TestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent next = shadowOf(game).peekNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("key_index", 0));
	}

	@Test
	public void findPasswordSendsCodeCountsDownResetsAndReturnsToLogin() {
		String name = register();
		click(open(), "xdsy_login_login");
		TestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		InfoActivity info = start(InfoActivity.class);
		// "139" plus a number from 10000000 to 99999999 gives an 11-digit phone, e.g. nanoTime %
		// 90000000 = 5 gives 13910000005.
		String phone = "139" + (10000000 + System.nanoTime() % 90000000L);
		type(info, "xdsy_bindphone_phone", phone);
		click(info, "xdsy_bindphone_getcode");
		// The code button's text changes to a countdown once the code is sent; TestSupport.smsCode
		// then supplies the code for that phone.
		TestSupport.await(() -> text(info, "xdsy_bindphone_getcode").startsWith("可重取("));
		type(info, "xdsy_bindphone_code", TestSupport.smsCode(phone));
		click(info, "xdsy_bindphone_submit");
		TestSupport.await(info::isFinishing);
		reap();
		awaitLogin();
		logout();
		LoginActivity a = open();
		click(a, "xdsy_login_findpass");
		click(a, "xdsy_to_ser");
		assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("uin=800054321"));
		type(a, "xdsy_findpass_mobile", phone);
		click(a, "xdsy_findpass_getcode");
		TestSupport.await(() -> text(a, "xdsy_findpass_getcode").startsWith("可重取("));
		assertFalse(v(a, "xdsy_findpass_getcode").isEnabled());
		type(a, "xdsy_findpass_code", TestSupport.smsCode(phone));
		type(a, "xdsy_findpass_newpass", "newpass9");
		click(a, "xdsy_findpass_confirm");
		TestSupport.await(() -> "重置密码成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(v(a, "xdsy_login_manual_line").isShown());
		assertEquals(name, text(a, "xdsy_login_account"));
		assertEquals("newpass9", text(a, "xdsy_login_pass"));
		click(a, "xdsy_login_login");
		awaitLogin();
	}

	/** An account registered on another device: the request the register screen sends. */
	private String account() throws Exception {
		String name = "a" + System.nanoTime() % 100000000L;
		MyJSONObject js = new MyJSONObject();
		js.put("channel_ad_id", 2001);
		js.put("random_id", "other-device");
		js.put("imei", "");
		js.put("mac", "");
		js.put("username", name);
		js.put("password", AESHelper.encrypt("pass123", game, prefs()));
		js.put("sdk_version", "3.0.1");
		String sign = DesTool.getSign(game, js.toString(), prefs());
		// The test expects errno 1 in the server's answer for an accepted register.
		assertEquals(1, new org.json.JSONObject(NetTool.postURL(
				"https://api.sdkhost.example/v3/user/register?sign=" + sign, js)).getInt("errno"));
		return name;
	}

	/** Registers on the register screen (the game gets the login), then the game logs out. */
	private String register() {
		LoginActivity a = open();
		click(a, "xdsy_login_regist");
		String name = "r" + System.nanoTime() % 100000000L;
		type(a, "xdsy_regist_account", name);
		type(a, "xdsy_regist_pass", "pass123");
		click(a, "xdsy_regist_confirm");
		awaitLogin();
		logout();
		return name;
	}

	/** The game opens the login screen. */
	private LoginActivity open() {
		PlatformHelper.getSdk()._QdopenLogin();
		return start(LoginActivity.class);
	}

	/** The game switches account: the SDK logs out. */
	private void logout() {
		reap();
		PlatformHelper.getSdk()._Qdlogout("");
		TestSupport.await(() -> !XDSdk.isLogin);
	}

	/** Builds the activity last started, as TestSupport.next, keeping it to destroy once it finished. */
	private <T extends Activity> T start(Class<T> cls) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** As the system does: finished activities are destroyed. */
	private void reap() {
		// Skips activities that are already destroyed, so calling reap repeatedly destroys each
		// screen only once.
		for (ActivityController<?> c : screens) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	/** The game got one more login result than the test has seen, and the float button was started. */
	private void awaitLogin() {
		// A login counts only when there is a new LoginResult, XDSdk.isLogin is set and SdkService
		// has been started. seen is then set to the current count, so the next awaitLogin needs
		// another login.
		TestSupport.await(() -> results() > seen && XDSdk.isLogin && floatStarted());
		shadowOf(Looper.getMainLooper()).idle();
		seen = results();
		String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		assertEquals("LoginResult", last[1]);
		assertTrue(last[2].startsWith("1&"));
	}

	private boolean floatStarted() {
		// getNextStartedService removes each intent it returns, so a start is seen only once.
		// Intents ahead of SdkService's are dropped as well, and each awaitLogin needs a fresh
		// service start.
		for (Intent i; (i = shadowOf(game.getApplication()).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(SdkService.class.getName())) {
				return true;
			}
		}
		return false;
	}

	private int results() {
		int n = 0;
		// messages is a Collections.synchronizedList, and iterating one needs its lock held, since
		// UnitySendMessage may add to it from other threads.
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				n += m[1].equals("LoginResult") ? 1 : 0;
			}
		}
		return n;
	}

	private SharedPreferences prefs() {
		return game.getSharedPreferences("xdsdk_info", 0);
	}

	private int draw(String name) {
		return Helper.getResDraw(game, name);
	}

	private static View v(Activity a, String id) {
		return a.findViewById(Helper.getResId(a, id));
	}

	private static String text(Activity a, String id) {
		return ((TextView) v(a, id)).getText().toString();
	}

	private static void type(Activity a, String id, String s) {
		((EditText) v(a, id)).setText(s);
	}

	/**
	 * Idles the main looper after the click so work the handler posted runs before the test
	 * asserts.
	 */
	private static void click(Activity a, String id) {
		v(a, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
