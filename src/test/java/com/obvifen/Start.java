/*
 * Drives the launch by hand on Robolectric's paused main looper and prints each screen using two
 * recursive walks of the view tree: firstImage finds the splash image to watch, and describe turns
 * visible texts, fields and images into one line. The single test idles the splash in 100 ms steps
 * until it finishes, hands the game start to TestSupport, then calls the SDK for the login screen
 * and prints what UnityPlayer recorded. Apart from the waits and TestSupport.next, which fail on a
 * timeout or a wrong screen, nothing is asserted.
 */
package com.obvifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.platinfo.api.GameSplash;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.rallator.sdk.activity.LoginActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start under Robolectric (the host): the launcher opens the splash, the splash opens the game,
 * the game waits for the SDKs' init and opens the login, as its scripts do first. Prints each screen.
 * Not a test of its own: run it with -Dtest=Start (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// Builds the intent this package's launcher entry uses, so GameSplash starts as it would
		// from the home screen rather than from an empty intent.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() runs create, start and resume, so the splash's layout exists before its image is
		// searched for.
		GameSplash splash = Robolectric.buildActivity(GameSplash.class, launch).setup().get();
		// The first ImageView in a depth-first walk of the decor view; the loop watches its
		// drawable to notice each new image.
		ImageView image = firstImage(splash.getWindow().getDecorView());
		// The drawable last printed, starting at null, so a null drawable right after start prints
		// nothing and the first real image does print.
		Object shown = null;
		while (!splash.isFinishing()) {
			// the asset image loads on a background thread; each shows for a while on the main looper's clock
			TestSupport.await(() -> true);
			// Compares references, so any new Drawable object counts as a new image.
			if (image.getDrawable() != shown) {
				shown = image.getDrawable();
				System.out.println("[splash] " + describe(splash));
			}
			// Advances the paused looper's clock by 100 ms, which fires the splash's delayed
			// posts; the looper's time does not move on its own, so without this the loop would
			// never end.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Takes the intent the splash started while finishing; getNextStartedActivity also removes
		// it from the recorded list.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("[splash] finished, opens " + next.getComponent().getClassName());

		// Binds SdkService, builds MainActivity and waits for XDSdk.hasInit, failing after 15 s.
		MainActivity game = TestSupport.startGame();
		System.out.println("[game] " + describe(game));
		// reduce((a, b) -> b) keeps the later of each pair, so only the last GamePlatform message
		// containing "init" is printed, or "none".
		System.out.println("[game] init answer: " + ShadowLog.getLogsForTag("GamePlatform").stream()
				.filter(l -> l.msg.contains("init")).map(l -> l.msg).reduce((a, b) -> b).orElse("none"));

		// The activity start this causes is only recorded by Robolectric, so next() below has to
		// build LoginActivity itself.
		PlatformHelper.getSdk()._QdopenLogin();
		TestSupport.await(() -> true);
		// Fails unless the next activity started from game is LoginActivity, then builds and
		// resumes it from that intent.
		LoginActivity login = TestSupport.next(game, LoginActivity.class);
		System.out.println("[login] " + describe(login));
		System.out.println("[game received] " + (UnityPlayer.messages.isEmpty() ? "nothing yet" : ""));
		// Each entry holds three strings, printed as first.second(third); AccountCoreTest matches
		// the second one against "LogoutCallback".
		for (String[] m : UnityPlayer.messages) {
			System.out.println("[game received] " + m[0] + "." + m[1] + "(" + m[2] + ")");
		}
	}

	/**
	 * Depth-first, children in index order; returns the first ImageView met, or null when the tree
	 * has none.
	 */
	private static ImageView firstImage(View v) {
		if (v instanceof ImageView) {
			return (ImageView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageView found = firstImage(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The screen's visible texts, fields and images, in layout order. */
	private static String describe(Activity activity) {
		// Starts with the activity's simple class name, then appends one token per visible item
		// under the decor view.
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName() + ":");
		describe(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void describe(View v, StringBuilder out) {
		// isShown is false when the view or any ancestor is not visible, and returning here skips
		// the children too, so a hidden container drops its whole subtree.
		if (!v.isShown()) {
			return;
		}
		// EditText is checked before TextView because it is a TextView subclass; a field prints as
		// [hint: text], with an empty hint when none is set.
		if (v instanceof EditText) {
			out.append(" [").append(((EditText) v).getHint() == null ? "" : ((EditText) v).getHint())
					.append(": ").append(((EditText) v).getText()).append("]");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" '").append(((TextView) v).getText()).append("'");
		} else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			// A drawable not built from a resource has no positive id here, so it is labelled as
			// coming from assets; a resource one prints its entry name.
			int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
			out.append(" <image ").append(res > 0 ? v.getResources().getResourceEntryName(res) : "from assets").append(">");
		} else if (v.getClass().getSimpleName().equals("UnityPlayer")) {
			out.append(" <engine view>");
		}
		// Children are walked after the view's own token, which keeps the output in layout order.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
