/*
 * Drives the account SDK through the game's own entry points (the MainActivity lifecycle,
 * PlatformHelper's SDK calls and the login screen) and checks the results in XDSdk's flags, the
 * xdsdk_info preferences, dialogs, logs and the messages sent to UnityPlayer. Fault and update
 * modes are set on the test server through TestSupport.server before the game starts, and reset in
 * @Before clears both sides between tests. Views are found by resource name through
 * Helper.getResId at run time.
 */
package com.rallator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obvifen.TestSupport;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.tools.Helper;
import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Account SDK core jobs from the game's start: init, device accounts, role upload, exit, update. */
@RunWith(RobolectricTestRunner.class)
public class AccountCoreTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The xdsdk_info preferences, read for the saved account list and the download id, and cleared
	 * to simulate a reinstall.
	 */
	private final SharedPreferences sp = app.getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/**
	 * Serves both dialogs and activities by branching on the owner's type; any other owner fails
	 * the cast.
	 */
	private View view(Object owner, String name) {
		return owner instanceof Dialog ? ((Dialog) owner).findViewById(Helper.getResId(app, name))
				: ((Activity) owner).findViewById(Helper.getResId(app, name));
	}

	/**
	 * True if any message logged under the tag contains the text anywhere.
	 */
	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	/** The game opens the login screen and the player registers name / abc123. */
	private void register(MainActivity game, String name) {
		// Opens the login screen through the game's SDK entry rather than by starting
		// LoginActivity directly.
		PlatformHelper.getSdk()._QdopenLogin();
		LoginActivity login = TestSupport.next(game, LoginActivity.class);
		view(login, "xdsy_login_regist").performClick();
		// Lets the register page appear before its fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) view(login, "xdsy_regist_account")).setText(name);
		((TextView) view(login, "xdsy_regist_pass")).setText("abc123");
		view(login, "xdsy_regist_confirm").performClick();
		// Done once XDSdk.isLogin turns true, which needs the server's answer delivered on the
		// main looper.
		TestSupport.await(() -> XDSdk.isLogin);
	}

	@Test
	public void initRefusedByServerIsReported() throws Exception {
		List<Runnable> held = new ArrayList<>();
		// Every AsyncTask started during the game's setup is collected here instead of run,
		// holding those requests back.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Restores the normal executor so requests made later run as usual.
		ShadowPausedAsyncTask.reset();
		held.forEach(Runnable::run); // the channel init is answered before the account server fails
		// Switched on only after the held tasks have run, so only requests made from here on, such
		// as the /v3/game/init the log check expects, get the bad answer.
		TestSupport.server("fault=badjson");
		TestSupport.await(() -> logged("GamePlatform", "sdk do init fail"));
		// A refused init must leave hasInit false.
		assertFalse(XDSdk.hasInit);
		// The server's own log shows the fault hit the init path and not some other request.
		assertTrue(new String(Files.readAllBytes(Paths.get("stubs/.run/server.log")), "UTF-8")
				.contains("/v3/game/init fault=badjson"));
	}

	@Test
	public void deviceAccountsFillLoginName() {
		// The same device id is reported on both starts below, which is what the second start's
		// account lookup depends on.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860012345678901");
		register(TestSupport.startGame(), "dev_user1");
		sp.edit().clear().commit(); // the game is reinstalled on the same device
		// Cleared by hand so the second startGame waits for a fresh init instead of returning at
		// once on the first start's flag.
		XDSdk.hasInit = false;
		MainActivity game = TestSupport.startGame();
		// Waits until userlist is stored again, since the clear above removed it.
		TestSupport.await(() -> sp.contains("userlist"));
		PlatformHelper.getSdk()._QdopenLogin();
		LoginActivity login = TestSupport.next(game, LoginActivity.class);
		assertEquals("dev_user1", ((TextView) view(login, "xdsy_login_account")).getText().toString());
	}

	@Test
	public void roleUploadThenExpiredTokenLogsOut() {
		MainActivity game = TestSupport.startGame();
		register(game, "role_user1");
		// Uploads role data through the SDK; success shows as a YsSdk log line containing 上传成功
		// (upload succeeded).
		PlatformHelper.getSdk()._QdsetUserInfo(1, 3, 77, "", "", "三区", "青云", 12, "");
		TestSupport.await(() -> logged(com.ys3456.sdk.YsSdk.Tag, "上传成功"));
		TestSupport.server("reset"); // the server forgets the session
		// The next upload carries a token the server no longer knows.
		PlatformHelper.getSdk()._QdSendStatistic(1, "13");
		// Waits for both the failure log and the dialog, since they need not appear together.
		TestSupport.await(() -> logged(com.ys3456.sdk.YsSdk.Tag, "上传失败") && ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录凭证已过期，请重新登录游戏！", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog is what logs out; the game hears of it through a LogoutCallback
		// message.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.await(() -> UnityPlayer.messages.stream().anyMatch(m -> m[1].equals("LogoutCallback")));
		assertFalse(XDSdk.isLogin);
	}

	@Test
	public void exitDialogContinueAndExit() {
		MainActivity game = TestSupport.startGame();
		List<Integer> codes = new ArrayList<>();
		for (String button : new String[] { "xdsy_exit_continue", "xdsy_exit_exit" }) {
			// Each back key opens a new exit dialog, which is then the latest one.
			game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// the game answers 10 by ending the process: the test listens in its place
			XDSdk.exitListener = (code, msg) -> codes.add(code);
			view(ShadowDialog.getLatestDialog(), button).performClick();
		}
		// The list follows the button array, so 11 came from continue and 10 from exit.
		assertEquals(Arrays.asList(11, 10), codes);
	}

	private Dialog updateDialog(String update) {
		// Set before building the game so the update check during init sees them.
		TestSupport.server("account.update=" + update + "&account.update_version=9");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the latest dialog contains xdsy_loading_osure, since another dialog may be
		// the latest before that.
		TestSupport.await(() -> ShadowDialog.getLatestDialog() != null
				&& view(ShadowDialog.getLatestDialog(), "xdsy_loading_osure") != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Both update modes show the same new-version message.
		assertEquals("发现新版本，请更新后进入游戏", ((TextView) view(dialog, "xdsy_loading_omes")).getText().toString());
		return dialog;
	}

	@Test
	public void forcedUpdateDownloadsAndOpensInstaller() {
		Dialog dialog = updateDialog("2");
		// In mode 2 the dismiss button is gone, so the update cannot be skipped.
		assertEquals(View.GONE, view(dialog, "xdsy_loading_odimiss").getVisibility());
		view(dialog, "xdsy_loading_osure").performClick();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download id is the entry whose key is its own value as a string, e.g. key "42"
		// holding 42L; the cast requires that value to be a Long.
		long id = sp.getAll().entrySet().stream().filter(e -> e.getKey().equals(String.valueOf(e.getValue())))
				.mapToLong(e -> (Long) e.getValue()).findFirst().getAsLong();
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		assertEquals("http://api.sdk.example/download/game.apk", shadowOf(request).getUri().toString());
		// Marks the download done in DownloadManager's shadow, so the receiver finds it
		// successful.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Carries the id so the receiver can match its own download, and is limited to the app's
		// package.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
		// Runs the receiver, which starts the installer.
		shadowOf(Looper.getMainLooper()).idle();
		// The installer is started from the application context, so its intent is recorded on the
		// application and not on an activity.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// After a forced update, init is still not marked complete.
		assertFalse(XDSdk.hasInit);
	}

	@Test
	public void optionalUpdateCanBeSkipped() {
		// In mode 1 the dismiss button lets init finish.
		view(updateDialog("1"), "xdsy_loading_odimiss").performClick();
		assertTrue(XDSdk.hasInit);
	}
}
