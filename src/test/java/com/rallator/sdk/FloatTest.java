/*
 * Checks the floating button SdkService adds after a login: when it shows and hides, its news dot,
 * the user centre it opens, and how a shake restores it after it was closed. The static helpers
 * are shared with UserCenterTest: login registers a new account and leaves the bound SdkService in
 * the static service field, which shown and the tests read directly. Pause and resume go through
 * Robolectric's instrumentation, so the game's own lifecycle callbacks drive the button.
 */
package com.rallator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvifen.TestSupport;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.tools.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;

/** The float button XDSdk shows after a login. */
@RunWith(RobolectricTestRunner.class)
public class FloatTest {
	/**
	 * Set by login and kept from one test to the next until login replaces it; static so
	 * UserCenterTest's calls through the helpers fill it too.
	 */
	static SdkService service;

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** Game start, then a new account through the login screen's register page; waits for the float service. */
	static MainActivity login(MainActivity game) {
		Application app = RuntimeEnvironment.getApplication();
		// A new service for each login, bound in place of the one startGame registered, so the
		// test holds the same instance the SDK talks to.
		service = Robolectric.setupService(SdkService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SdkService.class),
				service.onBind(null));
		PlatformHelper.getSdk()._QdopenLogin();
		LoginActivity login = TestSupport.next(game, LoginActivity.class);
		click(login, "xdsy_login_regist");
		// The remainder has up to nine digits, so each run registers a new name, e.g. 123456789
		// gives e123456789.
		text(login, "xdsy_regist_account", "e" + System.nanoTime() % 1000000000L);
		text(login, "xdsy_regist_pass", "abc123");
		click(login, "xdsy_regist_confirm");
		// The login counts as done once the SDK has bound the service.
		TestSupport.await(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
		// Lets the service connection's posts run so the float view is in place.
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	static <T extends View> T view(Activity a, String id) {
		// The generic return lets callers assign to any View type; a wrong type fails at that
		// assignment's cast.
		return a.findViewById(Helper.getResId(a, id));
	}

	static void click(Activity a, String id) {
		view(a, id).performClick();
		// Idles right after the click so posted UI changes apply before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void text(Activity a, String id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	static boolean shown() {
		// Reads the view SdkService created, so login must have run.
		return service.floatView.getVisibility() == View.VISIBLE;
	}

	@Test
	public void floatShowsAfterLoginHidesOnPauseAndOpensUserCentre() {
		MainActivity game = login(TestSupport.startGame());
		assertNotNull(service.floatView.getParent()); // added to the window manager
		assertTrue(shown());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
		assertFalse(shown());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
		assertTrue(shown());
		// red dot: any isred* flag
		XDSdk.getInstance(game).sharedPreferences.edit().putInt("isred", 0).putInt("isred_ac", 0)
				.putInt("isred_peck", 0).putInt("isred_mes", 0).putInt("isred_kf", 1).commit();
		// showFloat rereads the flags, so isred_kf alone at 1 makes the dot visible.
		service.showFloat();
		assertEquals(View.VISIBLE, service.notify.getVisibility());
		// With every flag at 0 the dot is hidden again.
		XDSdk.getInstance(game).sharedPreferences.edit().putInt("isred_kf", 0).commit();
		service.showFloat();
		assertEquals(View.GONE, service.notify.getVisibility());
		// Tapping the icon opens InfoActivity showing the name saved at login.
		service.floatView.findViewById(Helper.getResId(game, "xdsy_float_view_icon_image")).performClick();
		InfoActivity info = TestSupport.next(game, InfoActivity.class);
		String name = game.getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE).getString("name", "");
		assertEquals("帐号：" + name, ((TextView) view(info, "xdsy_account_account")).getText().toString());
	}

	@Test
	public void closeThenShakeBringsItBack() {
		MainActivity game = login(TestSupport.startGame());
		// Closing sticks: pause and resume below do not bring the button back.
		service.floatView.findViewById(Helper.getResId(game, "xdsy_float_close")).performClick();
		assertFalse(shown());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
		assertFalse(shown());
		SensorManager sm = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Events go straight to the registered listeners; the small reading 1, 2, 3 does not count
		// as a shake.
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 1, 2, 3 }).build());
		assertFalse(shown());
		// The larger reading 20, 2, 9 counts as a shake, and the button returns once the looper
		// runs.
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 20, 2, 9 }).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown());
		// The shake flag is cleared once the button is back.
		assertFalse(XDSdk.isShake);
	}
}
