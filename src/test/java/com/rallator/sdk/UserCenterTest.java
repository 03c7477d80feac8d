/*
 * Exercises the user-centre InfoActivity and the exit dialog's links through the SDK calls the
 * game makes, reusing FloatTest's login and view helpers. Each flow clicks, then waits with
 * TestSupport.await for a label or state that changes only after the server's answer is posted to
 * the main looper. When an action ends with the screen finishing, the next InfoActivity is taken
 * from the finishing one's recorded start.
 */
package com.rallator.sdk;

import static com.rallator.sdk.FloatTest.click;
import static com.rallator.sdk.FloatTest.login;
import static com.rallator.sdk.FloatTest.text;
import static com.rallator.sdk.FloatTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvifen.TestSupport;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.tools.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** User centre, the game's user panel, the exit dialog's pages, an unknown token. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	/**
	 * Set by userPanel or by the test, so the game stays reachable after the panel is open.
	 */
	MainActivity game;

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	InfoActivity userPanel() {
		// login needs a started game, because the login screen is opened through the SDK after
		// init.
		game = login(TestSupport.startGame());
		PlatformHelper.getSdk()._QdopenUserPanel();
		return TestSupport.next(game, InfoActivity.class);
	}

	static String label(InfoActivity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	@Test
	public void userPanelOpensUserCentreAndBindsQQ() {
		InfoActivity info = userPanel();
		assertEquals("绑定QQ", label(info, "xdsy_account_note"));
		click(info, "xdsy_account_note");
		text(info, "xdsy_bindqq_edit", "12345678");
		click(info, "xdsy_bindqq_submit");
		// The submit button reads 更换QQ (change QQ) once the server accepted the bind.
		TestSupport.await(() -> label(info, "xdsy_bindqq_submit").equals("更换QQ"));
		click(info, "xdsy_bindpqq_back");
		// Going back shows the bound number on the account page.
		assertEquals("已绑定QQ：12345678", label(info, "xdsy_account_note"));
	}

	@Test
	public void bindsThenUnbindsPhone() {
		InfoActivity info = userPanel();
		// Eight digits from 10000000 to 99999998 keep the number 11 digits long, e.g. a remainder
		// of 5 gives 13910000005.
		String phone = "139" + (10000000 + System.nanoTime() % 89999999);
		click(info, "xdsy_account_switch");
		text(info, "xdsy_bindphone_phone", phone);
		click(info, "xdsy_bindphone_getcode");
		// The label starting with 可重取 shows the code was sent, so the server log holds it before
		// smsCode reads it.
		TestSupport.await(() -> label(info, "xdsy_bindphone_getcode").startsWith("可重取"));
		text(info, "xdsy_bindphone_code", TestSupport.smsCode(phone));
		click(info, "xdsy_bindphone_submit");
		// Binding finishes this InfoActivity and starts a new one with the updated page.
		TestSupport.await(info::isFinishing);
		InfoActivity bound = TestSupport.next(info, InfoActivity.class);
		// The switch label now offers unbinding.
		assertTrue(label(bound, "xdsy_account_switch").startsWith("解绑手机"));
		click(bound, "xdsy_account_switch");
		// The unbind page needs no phone number, only the code.
		click(bound, "xdsy_unbindphone_getcode");
		TestSupport.await(() -> label(bound, "xdsy_unbindphone_getcode").startsWith("可重取"));
		text(bound, "xdsy_unbindphone_code", TestSupport.smsCode(phone));
		click(bound, "xdsy_unbindphone_submit");
		TestSupport.await(bound::isFinishing);
		InfoActivity unbound = TestSupport.next(bound, InfoActivity.class);
		assertEquals("绑定手机", label(unbound, "xdsy_account_switch"));
	}

	@Test
	public void unknownTokenAsksToLogInAgain() {
		InfoActivity info = userPanel();
		// Replaces the saved token with one the server does not know, so the next request is
		// refused.
		game.getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE).edit().putString("token", "x").commit();
		click(info, "xdsy_account_note");
		text(info, "xdsy_bindqq_edit", "12345678");
		click(info, "xdsy_bindqq_submit");
		// Passes only once a showing alert asks the player to log in again (重新登录).
		TestSupport.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains("重新登录");
		});
	}

	Dialog exitDialog() {
		// Each call shows a new exit dialog, taken as the latest dialog.
		PlatformHelper.getSdk()._Qdexit();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void exitDialogOpensRecommendAndGiftPages() {
		game = TestSupport.startGame();
		exitDialog().findViewById(Helper.getResId(game, "xdsy_exit_gift")).performClick();
		// Before a login the gift link starts nothing.
		assertNull(shadowOf(game).getNextStartedActivity());
		exitDialog().findViewById(Helper.getResId(game, "xdsy_exit_recommand")).performClick();
		InfoActivity tj = TestSupport.next(game, InfoActivity.class);
		SharedPreferences sp = game.getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		// The web view loads the tjUrl the SDK saved in the preferences.
		assertEquals(sp.getString("tjUrl", "-"), shadowOf((WebView) view(tj, "xdsy_web_webview")).getLastLoadedUrl());
		click(tj, "xdsy_web_back");
		// Going back from the web page shows the back-to-game button.
		assertTrue(view(tj, "xdsy_account_backtogame").isShown());

		// Logs in on the same game, after which the gift link does open a page.
		login(game);
		exitDialog().findViewById(Helper.getResId(game, "xdsy_exit_gift")).performClick();
		InfoActivity gift = TestSupport.next(game, InfoActivity.class);
		assertEquals(sp.getString("giftUrl", "-"), shadowOf((WebView) view(gift, "xdsy_web_webview")).getLastLoadedUrl());
		click(gift, "xdsy_web_back");
		// The back-to-game button finishes the activity.
		click(gift, "xdsy_account_backtogame");
		assertTrue(gift.isFinishing());
	}
}
