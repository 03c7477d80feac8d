/*
 * Drives the game's pay request from PlatformHelper's SDK to the pay screen and checks what comes
 * back on two listeners. setUp registers a fresh account on the login screen so the SDK is logged
 * in, then clears the started intents so the next one seen is the pay screen's. Each test first
 * calls gamePays, which starts a pay and wraps YsSdk.payListener. It then calls payScreen, which
 * takes the started intent, wraps XDSdk.payListener and builds PayActivity. Both wrappers record
 * into codes and ys before passing results on. TestSupport.server sets the fault the test server
 * answers with for the requests that follow.
 */
package com.rallator.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.obvifen.TestSupport;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.rallator.paychannel.PayChannel;
import com.rallator.sdk.XDSdk;
import com.rallator.sdk.inter.PayCallBackListener;
import com.unity3d.player.UnityPlayer;
import com.ys3456.sdk.YsSdk;
import com.ys3456.sdk.inter.YSPayCallBackListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's pay call through the bridge, YsSdk's channel order and XDSdk.pay to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
	/**
	 * The game activity from TestSupport.startGame; its shadow yields the activities the SDK
	 * starts.
	 */
	private MainActivity game;
	/**
	 * Account registered in setUp; the pay screen must show it as the user name.
	 */
	private String name;
	/** What reached XDSdk.payListener ("14 order") and YsSdk's listener ("ok"/"fail msg"). */
	private final List<String> codes = new ArrayList<>(), ys = new ArrayList<>();

	/**
	 * Looks up view ids by resource name at run time, so the SDK's layouts are read without its R
	 * class; an unknown name gives 0 and findViewById then finds nothing.
	 */
	private static int id(Activity a, String n) {
		return a.getResources().getIdentifier(n, "id", a.getPackageName());
	}

	@Before
	public void setUp() {
		TestSupport.reset();
		game = TestSupport.startGame();
		// Opens the login screen; TestSupport.next builds the LoginActivity that the call started.
		PlatformHelper.getSdk()._QdopenLogin();
		LoginActivity login = TestSupport.next(game, LoginActivity.class);
		login.findViewById(id(login, "xdsy_login_regist")).performClick();
		TestSupport.await(() -> true); // the register page's fragment commit
		// Keeps the last 9 digits of nanoTime so each run registers a new account, e.g.
		// 12345678901234 gives "p678901234".
		name = "p" + System.nanoTime() % 1000000000L;
		((EditText) login.findViewById(id(login, "xdsy_regist_account"))).setText(name);
		((EditText) login.findViewById(id(login, "xdsy_regist_pass"))).setText("pass1234");
		login.findViewById(id(login, "xdsy_regist_confirm")).performClick();
		// Registering also logs in, and the game's first Unity message carries the login result,
		// which starts with "1&" on success.
		TestSupport.await(() -> !UnityPlayer.messages.isEmpty());
		assertTrue(UnityPlayer.messages.get(0)[2].startsWith("1&"));
		shadowOf(game).clearNextStartedActivities();
	}

	/**
	 * Passes price * 10 and price, so gamePays(6) sends 60 and 6, which the screen shows as 60元宝
	 * and 6元. watchYs must run after the call, because the pay call sets YsSdk.payListener and
	 * would replace an earlier wrapper.
	 */
	private void gamePays(int price) {
		PlatformHelper.getSdk()._QdopenPay(1, price * 10, price, 1, 3, 77, "u", "n", "三区", "元宝", 10f, "李逍遥",
				"ext-1", "", "", "");
		watchYs();
	}

	/** Records what YsSdk's listener (the bridge's, set by each pay call) receives, then passes it on. */
	private void watchYs() {
		YSPayCallBackListener bridge = YsSdk.payListener;
		YsSdk.payListener = new YSPayCallBackListener() {
			public void onSuccess(String order) {
				ys.add("ok");
				bridge.onSuccess(order);
			}

			public void onFail(String msg) {
				ys.add("fail " + msg);
				bridge.onFail(msg);
			}
		};
	}

	/**
	 * Waits for the pay call, which may finish on another thread, to start an activity. It then
	 * wraps XDSdk.payListener to record "code orderId", e.g. "14 abc", and runs the PayActivity
	 * through setup to resumed.
	 */
	private ActivityController<PayActivity> payScreen() {
		TestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		PayCallBackListener sdk = XDSdk.payListener;
		XDSdk.payListener = (code, info) -> {
			codes.add(code + " " + info.getOrderId());
			sdk.callback(code, info);
		};
		return Robolectric.buildActivity(PayActivity.class, intent).setup();
	}

	private static String text(Activity a, String n) {
		return ((TextView) a.findViewById(id(a, n))).getText().toString();
	}

	/** Opens the screen of the game's 6-yuan pay, pays with the server fault given ("" none), leaves it. */
	private void payOnce(String fault) {
		// Waits on ys growing from its size before the click rather than on it being non-empty. In
		// unreachableOrBadAnswerReports15 the second payOnce starts with one entry already there.
		ActivityController<PayActivity> screen = payScreen();
		PayActivity pay = screen.get();
		assertEquals(name, text(pay, "xdsy_pay_username"));
		assertEquals("60元宝", text(pay, "xdsy_pay_sp"));
		assertEquals("6元", text(pay, "xdsy_pay_amount"));
		TestSupport.server("fault=" + fault);
		int before = ys.size();
		pay.findViewById(id(pay, "xdsy_pay_btn")).performClick();
		TestSupport.await(() -> ys.size() > before);
		assertTrue(pay.isFinishing());
		// Destroying the screen releases XDSdk.isPayLock (see
		// backingOutReports15AndTheNextPayOpensOnceClosed); without this, a following pay would
		// not open a screen.
		screen.pause().stop().destroy();
	}

	@Test
	public void payCreatesAnOrderAndTheUnpaidChannelReports15() {
		gamePays(6);
		payOnce("");
		assertTrue(codes.get(0), codes.get(0).matches("15 \\S+"));
		assertEquals(List.of("fail 支付失败"), ys);
	}

	@Test
	public void paidChannelReports14AndYsSuccess() {
		PayChannel.setPaid(true);
		gamePays(6);
		payOnce("");
		assertTrue(codes.get(0), codes.get(0).matches("14 \\S+"));
		assertEquals(List.of("ok"), ys);
	}

	@Test
	public void refusedOrderReports15() {
		PayChannel.setPaid(true);
		game.getSharedPreferences("xdsdk_info", 0).edit().putString("token", "stale").commit();
		gamePays(6);
		payOnce("");
		assertEquals(List.of("15 null"), codes);
		assertEquals(List.of("fail 支付失败"), ys);
		assertEquals("登录凭证已过期，请重新登录", ShadowToast.getTextOfLatestToast()); // the server's reason
	}

	@Test
	public void unreachableOrBadAnswerReports15() {
		PayChannel.setPaid(true);
		gamePays(6);
		payOnce("drop");
		assertEquals("网络连接出错！", ShadowToast.getTextOfLatestToast());
		// payOnce sets the fault only just before its click, so without this reset the second
		// gamePays would still run with "drop" set.
		TestSupport.server("fault=");
		gamePays(6);
		payOnce("badjson");
		assertEquals(List.of("15 null", "15 null"), codes);
		assertEquals("服务器数据错误!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zeroPriceAsksForTheAmountFirst() {
		gamePays(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		((EditText) shadowOf(ask).getView()).setText("8");
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		PayActivity pay = payScreen().get();
		assertEquals("8元", text(pay, "xdsy_pay_amount"));
	}

	@Test
	public void zeroPriceRefusesALeadingZeroOrNegativeAmount() {
		// Each bad amount is refused with the format toast and reported to YsSdk's listener as a
		// cancel. The toast is reset each round so every assertion sees its own toast. No pay
		// screen is started.
		for (String bad : List.of("08", "-5", "-")) {
			ShadowToast.reset();
			gamePays(0);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(ask).getView()).setText(bad);
			ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			TestSupport.await(() -> true);
			assertEquals("输入金额格式错误!", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(List.of("fail 取消支付", "fail 取消支付", "fail 取消支付"), ys);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void backingOutReports15AndTheNextPayOpensOnceClosed() {
		gamePays(6);
		ActivityController<PayActivity> first = payScreen();
		first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(List.of("15 null"), codes);
		assertEquals(List.of("fail 支付失败"), ys);
		PayCallBackListener open = XDSdk.payListener;
		gamePays(6); // refused while the first screen is still there
		TestSupport.await(() -> XDSdk.payListener != open);
		assertNull(shadowOf(game).getNextStartedActivity());
		first.pause().stop().destroy();
		assertFalse(XDSdk.isPayLock);
		gamePays(6);
		payScreen();
	}
}
