/*
 * Gathers the helpers every test uses to put the shared JVM back in a known state and to drive
 * asynchronous work. reset clears the SDK singletons and the server's settings, await spins the
 * main looper until a condition holds, startGame and next bring up activities the way the system
 * would, and smsCode and server talk to the test server through its log file and a settings URL.
 * Each test class calls reset from @Before and only then startGame, whose wait on XDSdk.hasInit
 * depends on reset having cleared that flag.
 */
package com.obvifen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.obvifen.x3dgame.MainActivity;
import com.rallator.sdk.SdkService;
import com.rallator.sdk.XDSdk;
import com.rallator.sdk.tools.InterTool;
import com.rallator.paychannel.PayChannel;
import com.unity3d.player.UnityPlayer;
import com.ys3456.sdk.YsSdk;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: a clean start, waiting for the SDKs' requests, and the stand-in server's side. */
public final class TestSupport {
	/**
	 * Private constructor: only the static members are used.
	 */
	private TestSupport() {
	}

	/** Forgets what an earlier test left in the SDKs' singletons and flags (one JVM runs every test). */
	public static void reset() {
		// Runs first so that requests still running from an earlier test cannot write into the
		// fields after they are cleared below.
		drainEarlierTasks();
		YsSdk.instance = null;
		XDSdk.instance = null;
		// startGame waits for this flag to turn true, so a value left over from an earlier test
		// would let it return before this test's init.
		XDSdk.hasInit = false;
		XDSdk.isLogin = false;
		XDSdk.isLoginLock = false;
		XDSdk.isPayLock = false;
		XDSdk.isShake = false;
		XDSdk.userListener = null;
		XDSdk.inListener = null;
		XDSdk.payListener = null;
		XDSdk.exitListener = null;
		XDSdk.serListener = null;
		InterTool.instance = null;
		InterTool.list.clear();
		InterTool.slist.clear();
		// Emptied so each test sees only the messages its own run sent to the game.
		UnityPlayer.messages.clear();
		PayChannel.setPaid(false);
		// Last, once the client side is clear, the server drops its own settings such as faults
		// and update modes; AccountCoreTest also relies on it forgetting sessions.
		server("reset");
	}

	/**
	 * Lets an earlier test's requests end before their state is cleared: AsyncTask's serial executor runs its
	 * tasks in order, so a marker behind them runs last; their answers then reach the main looper. An answer
	 * that finds its (finished) test's screens gone may throw: it belongs to that test, not to this one.
	 */
	private static void drainEarlierTasks() {
		// A count of one, released by the marker task.
		CountDownLatch done = new CountDownLatch(1);
		// Queued behind every task already on the serial executor, so the count reaches zero only
		// after those have run.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			// Waits at most 20 s and ignores the result, so a stuck earlier task delays reset but
			// does not fail it.
			done.await(20, TimeUnit.SECONDS);
			// Delivers the finished tasks' posts to the main looper now, while the old state is
			// still in place.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Exception | Error e) {
			System.out.println("an earlier test's late answer failed: " + e);
		}
	}

	/** Runs the main looper until cond holds: AsyncTasks finish on real threads, then post to it. */
	public static void await(BooleanSupplier cond) {
		// The deadline uses the wall clock, not the looper's clock, because the work runs on real
		// threads.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idles before the first check, so a condition already made true by queued posts
			// returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				// A short real sleep gives background threads time to finish and post; idle()
				// itself never advances the looper's clock.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Turns an interrupt into a test failure instead of swallowing it.
				throw new AssertionError(e);
			}
		}
		// Reached only after the deadline; fail throws AssertionError.
		fail("condition not reached in 15 s");
	}

	/** The program's start: the game's activity, waited on until both SDKs report init. */
	public static MainActivity startGame() {
		// the system's side of XDSdk's bindService: hands over the float button service's binder
		Application app = RuntimeEnvironment.getApplication();
		// Registered before the game is built so a later bindService for SdkService gets this
		// binder; onBind is called here with a null intent.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SdkService.class), Robolectric.setupService(SdkService.class).onBind(null));
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Fails after 15 s if init never completes.
		await(() -> XDSdk.hasInit);
		// One more idle delivers anything the init posted after setting the flag.
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	/** Opens the activity that from last asked for, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Consumes the recorded start, so a second call sees the next recorded start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class name must match exactly; a subclass of cls does not pass.
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + cls.getSimpleName() + " to be started, got " + intent);
		}
		// Builds the activity from the recorded intent so its extras reach onCreate, and runs it
		// up to resumed.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The last SMS code the stand-in server printed for this phone. */
	public static String smsCode(String phone) {
		try {
			// Reads the whole log on each call; the path is relative to the directory the tests
			// run in.
			List<String> lines = Files.readAllLines(Paths.get("stubs/.run/server.log"), StandardCharsets.UTF_8);
			// Scans from the end, so the newest code wins when one phone got several.
			for (int i = lines.size() - 1; i >= 0; i--) {
				String[] parts = lines.get(i).split(" ");
				// Only lines of exactly three space-separated words count, e.g. "SMS 13912345678
				// 482913" gives 482913.
				if (parts.length == 3 && parts[0].equals("SMS") && parts[1].equals(phone)) {
					return parts[2];
				}
			}
		} catch (Exception e) {
			// A missing or unreadable log becomes a test failure.
			throw new AssertionError(e);
		}
		fail("no SMS code printed for " + phone);
		// Never reached because fail throws; Java still requires the method to end in a return.
		return null;
	}

	/** Changes the stand-in server's settings, e.g. "account.update=1&account.update_version=9", or "reset". */
	public static void server(String query) {
		// A plain GET with query appended unencoded, so callers pass it already in
		// key=value&key=value form.
		try (InputStream in = new URL("http://api.sdk.example/stub/settings?" + query).openStream()) {
			// The body is read and dropped, so the call returns only after the server has
			// answered.
			in.readAllBytes();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
