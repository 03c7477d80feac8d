/*
 * Robolectric tests that start MainActivity and follow the game's platform calls through
 * PlatformHelper's SDK and the account SDK. They check what comes back as UnityPlayer messages,
 * started activities, stored preferences and log lines. logIn is the shared path: it starts the
 * game if needed, registers a fresh account and returns the first message sent after that.
 * TestSupport.reset runs before each test, so flags on XDSdk and server settings such as
 * "fault=badjson" do not carry over.
 */
package com.obvifen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.activity.PayActivity;
import com.rallator.sdk.bean.PaymentInfo;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** The game's platform calls, from MainActivity's start down through both SDKs to the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
	/**
	 * Set lazily by logIn or explicitly by a test; it is null at the start of every test, since
	 * JUnit makes a new instance for each test method.
	 */
	private MainActivity game;

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static IQdSDKAbstract sdk() {
		return PlatformHelper.getSdk();
	}

	private static boolean logged(String tag, String text) {
		return logs(tag, text) > 0;
	}

	private static long logs(String tag, String text) {
		// Counts the log lines of that tag whose message contains the text, so repeated uploads
		// can be counted.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
	}

	private static View view(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	private static void click(Activity a, String id) {
		view(a, id).performClick();
		TestSupport.await(() -> true);
	}

	/** The game opens the login screen, a new account registers there and is logged in. */
	private String[] logIn() {
		if (game == null) {
			game = TestSupport.startGame();
		}
		// Messages are counted first, so the returned one is the one this login caused, even on a
		// second logIn in the same test.
		int before = UnityPlayer.messages.size();
		sdk()._QdopenLogin();
		LoginActivity login = TestSupport.next(game, LoginActivity.class);
		// The account name set next is "g" plus up to nine digits of nanoTime, so each call uses a
		// new name of at most ten characters. The password pass1234 also fits the 6-20
		// letters-and-digits pattern.
		click(login, "xdsy_login_regist");
		((EditText) view(login, "xdsy_regist_account")).setText("g" + System.nanoTime() % 1000000000L);
		((EditText) view(login, "xdsy_regist_pass")).setText("pass1234");
		click(login, "xdsy_regist_confirm");
		TestSupport.await(() -> UnityPlayer.messages.size() > before);
		// Each message is an array the tests read as target object, method name and payload.
		return UnityPlayer.messages.get(before);
	}

	@Test
	public void startInitsTheChannelThenTheAccountSdk() {
		MainActivity game = TestSupport.startGame();
		// Init finishes asynchronously after start, so the test waits for its log line before
		// reading the values stored from the init reply.
		TestSupport.await(() -> logged("GamePlatform", "sdk do init success"));
		SharedPreferences account = game.getSharedPreferences("xdsdk_info", 0);
		assertEquals("800054321", account.getString("platform_qq", ""));
		assertEquals(2001, account.getInt("channel_ad_id", 0));
	}

	@Test
	public void initFailureAnswers101() {
		TestSupport.server("fault=badjson");
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.await(() -> logged("GamePlatform", "sdk do init fail"));
		assertFalse(XDSdk.hasInit);
	}

	@Test
	public void loginResultReachesTheGame() {
		String[] msg = logIn();
		assertEquals("GameMain", msg[0]);
		assertEquals("LoginResult", msg[1]);
		// The payload must be "1" followed by sign, tstamp and uid fields in that order, e.g.
		// 1&sign=ab12&tstamp=123&uid=42.
		assertTrue(msg[2], msg[2].matches("1&sign=\\w+&tstamp=\\d+&uid=\\d+"));
		assertTrue(XDSdk.isLogin);
	}

	@Test
	public void sdkLogoutReachesTheGameButGameLogoutDoesNotEchoBack() {
		logIn();
		sdk()._Qdlogout("u"); // the game switches account itself: not echoed back
		TestSupport.await(() -> !XDSdk.isLogin);
		assertEquals(1, UnityPlayer.messages.size());
		logIn();
		XDSdk.getInstance(game).logout(game); // the account SDK logs out by itself (e.g. switch account)
		// Three messages: the first login, the second login, then the logout callback at index 2.
		TestSupport.await(() -> UnityPlayer.messages.size() == 3);
		assertEquals("LogoutCallback", UnityPlayer.messages.get(2)[1]);
		assertFalse(XDSdk.isLogin);
	}

	@Test
	public void payOpensThePayScreenWithTheGamesOrder() {
		game = TestSupport.startGame();
		List<Integer> codes = new ArrayList<>();
		Map<String, Object> order = new HashMap<>(Map.of("price", "6", "amount", "60", "exchange", "10.0"));
		CommonSdkFactory.getSdk(game, (code, status, msg, bundle) -> codes.add(code)).doCallFunc(7, null, order, null);
		assertEquals(List.of(131), codes); // not logged in: refused
		logIn();
		// Drops the LoginActivity start left by logIn, so the next intent read is the pay screen.
		shadowOf(game).clearNextStartedActivities();
		// The asserts below expect 6 to become the amount and 60 the count, and the item name to
		// join 60 with 元宝.
		sdk()._QdopenPay(1, 60, 6, 1, 3, 77, "u", "n", "三区", "元宝", 10f, "李逍遥", "ord-1", "", "", "");
		// The pay screen starts asynchronously, so the test peeks until an intent appears before
		// taking it.
		TestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent pay = shadowOf(game).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		PaymentInfo info = (PaymentInfo) pay.getSerializableExtra("payment_info");
		assertEquals(6, info.getAmount());
		assertEquals(60, info.getCount());
		assertEquals("60元宝", info.getItemName());
	}

	@Test
	public void roleInfoGoesToBothSdks() {
		logIn();
		sdk()._QdsetUserInfo(1, 3, 77, "u", "n", "三区", "李逍遥", 5, "");
		// both uploads answered: the channel's (player/upgrade) and the account SDK's (playerinfo)
		TestSupport.await(() -> logged("YsSdk", "传递游戏信息成功") && logged("YsSdk", "上传成功"));
		SharedPreferences xd = game.getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		assertEquals("77", xd.getString("roleId", ""));
		assertEquals("三区", xd.getString("serverName", ""));
		sdk()._QdSendStatistic(1, "1"); // first level: create role, then level up
		// Two more uploads of each kind bring both counts to three.
		TestSupport.await(() -> logs("YsSdk", "传递游戏信息成功") == 3 && logs("YsSdk", "上传成功") == 3);
		SharedPreferences ys = game.getSharedPreferences("ys_sdk_info", Context.MODE_PRIVATE);
		// userMode holds the type of the last role update stored.
		assertEquals("levelUp", ys.getString("userMode", ""));
		assertEquals("1", ys.getString("roleLevel", ""));
		assertEquals("3", ys.getString("zoneId", ""));
	}

	@Test
	public void backKeyOpensTheExitDialogAndQuitRunsTheGamesTask() {
		game = TestSupport.startGame();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(game.getResources().getIdentifier("xdsy_exit_continue", "id", game.getPackageName()))
				.performClick();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
		// the exit button: a recording callback in PlatformSdk's place (its 142 ends the process)
		List<Integer> codes = new ArrayList<>();
		CommonSdkFactory.getSdk(game, (code, status, msg, bundle) -> codes.add(code)).doCallFunc(11, null, null, null);
		ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier("xdsy_exit_exit", "id",
				game.getPackageName())).performClick();
		// Pressing exit reports 142 to the recording callback and nothing else.
		assertEquals(List.of(142), codes);
		boolean[] ran = { false };
		// The flag is checked right after the call, so _QddoSdkQuit must run the game's task
		// synchronously.
		sdk()._QddoSdkQuit(() -> ran[0] = true);
		assertTrue(ran[0]);
	}

	@Test
	public void pauseAndResumeReachTheAccountSdk() {
		ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.await(() -> XDSdk.hasInit);
		SensorManager sensors = (SensorManager) start.get().getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer must be added to the shadow SensorManager first, or there is no sensor
		// for the shake listener to attach to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start.pause().resume();
		assertEquals(1, shadowOf(sensors).getListeners().size()); // shake listener on
		start.pause();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void userPanelOpensForALoggedInUserOnly() {
		game = TestSupport.startGame();
		shadowOf(game).clearNextStartedActivities();
		sdk()._QdopenUserPanel();
		assertNull(shadowOf(game).getNextStartedActivity());
		logIn();
		// Drops the login screen's start, so the next intent read is the panel.
		shadowOf(game).clearNextStartedActivities();
		sdk()._QdopenUserPanel();
		assertEquals(InfoActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
