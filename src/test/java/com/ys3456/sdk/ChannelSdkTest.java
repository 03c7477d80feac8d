/*
 * Checks the requests YsSdk makes to its channel server during the game's own flows: start,
 * register and login on the account screen, pay, role upload and exit. It also covers an announced
 * update and three init failures. Channel state is read from the SharedPreferences "ys_sdk_info".
 * TestSupport.reset clears shared state before each test, and TestSupport.server sets the fault or
 * values the test server answers with.
 */
package com.ys3456.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.obvifen.TestSupport;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.activity.PayActivity;
import com.unity3d.player.UnityPlayer;
import com.ys3456.sdk.bean.YsConfig;
import com.ys3456.sdk.inter.YSInitCallBackListener;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The channel SDK's requests to its server (api.gamehub.example), made from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** Channel init, login, pay order and role upload answered by the channel server; exit opens the SDK's dialog. */
	@Test
	public void gameRequestsReachTheChannelServer() {
		MainActivity game = TestSupport.startGame();
		SharedPreferences ys = game.getSharedPreferences("ys_sdk_info", 0);
		// A non-empty app_name and pid show that the channel init was answered while the game
		// started.
		assertTrue(ys.getString("app_name", "").length() > 0);
		assertTrue(ys.getString("pid", "").length() > 0);

		PlatformHelper.getSdk()._QdopenLogin();
		LoginActivity login = TestSupport.next(game, LoginActivity.class);
		click(login, "xdsy_login_regist");
		((EditText) v(login, "xdsy_regist_account")).setText("c" + System.nanoTime() % 100000000L);
		((EditText) v(login, "xdsy_regist_pass")).setText("pass1234");
		click(login, "xdsy_regist_confirm");
		TestSupport.await(() -> !UnityPlayer.messages.isEmpty());
		// The game's login result must end with the uid the channel login stored as ys_uid; the
		// default "-" makes a missing uid fail.
		assertTrue(UnityPlayer.messages.get(0)[2], UnityPlayer.messages.get(0)[2].endsWith("&uid=" + ys.getString("ys_uid", "-")));

		shadowOf(game).clearNextStartedActivities();
		PlatformHelper.getSdk()._QdopenPay(1, 60, 6, 1, 3, 77, "u", "n", "三区", "元宝", 10f, "李逍遥", "ord-1", "", "", "");
		TestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		// By the time the pay screen has started, the channel order already exists in ys_order.
		assertTrue(ys.getString("ys_order", "").length() > 0);
		assertEquals(PayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		PlatformHelper.getSdk()._QdsetUserInfo(1, 3, 77, "u", "n", "三区", "李逍遥", 5, "");
		// Role upload is checked through the success line logged under YsSdk.Tag and the userMode
		// it stores.
		TestSupport.await(() -> ShadowLog.getLogsForTag(YsSdk.Tag).stream().anyMatch(l -> l.msg.equals("传递游戏信息成功")));
		assertEquals("enterServer", ys.getString("userMode", ""));

		PlatformHelper.getSdk()._Qdexit();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(id(game, "xdsy_exit_exit")).isShown());
	}

	/** An announced update shows the dialog, its button downloads, the finished download opens the installer. */
	@Test
	public void announcedUpdateDownloadsAndOpensTheInstaller() {
		// The server announces an update (updateStatus 1 with a versionCode), which the game shows
		// in a dialog when it starts.
		TestSupport.server("channel.updateStatus=1&channel.versionCode=9");
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(id(game, "yssdk_update_mes"))).getText().length() > 0);
		dialog.findViewById(id(game, "yssdk_update_ok")).performClick();
		// The ok button enqueues exactly one download. Its id, stored under "plato", finds the
		// request and the file it writes to.
		ShadowDownloadManager dm = shadowOf((DownloadManager) game.getSystemService(Activity.DOWNLOAD_SERVICE));
		assertEquals(1, dm.getRequestCount());
		long plato = game.getSharedPreferences("ys_sdk_info", 0).getLong("plato", -1);
		String apk = shadowOf(dm.getRequest(plato)).getDestination().toString();

		// Broadcasts the completion for that id. The loop skips other started activities until the
		// ACTION_VIEW install intent for the same file, and fails if none was started.
		game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, plato));
		TestSupport.await(() -> true);
		Intent install;
		do {
			install = shadowOf(game).getNextStartedActivity();
			assertNotNull("no installer started", install);
		} while (!Intent.ACTION_VIEW.equals(install.getAction()));
		assertEquals(apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(!XDSdk.hasInit);
	}

	/** InitTask's error paths: no answer, an answer that is not JSON, a refused request. */
	@Test
	public void initFailuresReachTheInitListener() throws Exception {
		assertEquals("数据请求出错！", initFailure("fault=drop"));
		assertEquals("服务器数据格式错误！", initFailure("fault=badjson"));
		JSONObject config = (JSONObject) ReflectionHelpers.getField(YsConfig.instance(RuntimeEnvironment.getApplication()), "json");
		String key = config.optString("app_key");
		try {
			config.put("app_key", "wrong-key");
			assertEquals("签名错误", initFailure("fault="));
		} finally {
			config.put("app_key", key);
		}
	}

	/**
	 * Resets state, sets the fault and calls initSDK on a bare Activity. The listener's message
	 * goes into a one-element array, since the anonymous class can only write through an
	 * effectively final reference. Returns "success" if init succeeded.
	 */
	private static String initFailure(String fault) throws Exception {
		TestSupport.reset();
		TestSupport.server(fault);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		String[] msg = new String[1];
		YsSdk.getInstance(a).initSDK(a, new YSInitCallBackListener() {
			@Override
			public void onInitSuccess() {
				msg[0] = "success";
			}

			@Override
			public void onInitFail(String m) {
				msg[0] = m;
			}
		});
		TestSupport.await(() -> msg[0] != null);
		return msg[0];
	}

	private static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	private static android.view.View v(Activity a, String name) {
		return a.findViewById(id(a, name));
	}

	private static void click(Activity a, String name) {
		v(a, name).performClick();
		TestSupport.await(() -> true);
	}
}
