/*
 * Robolectric tests that drive the game's device-side helpers through a running MainActivity: a
 * local notification from PushService, MiPushHelper's registration and pause state, and
 * LocationHelper's updates. Each test starts from TestSupport.reset and a freshly started game
 * with its started-activity queue cleared, so checks on opened screens see only that test's
 * intents. Opening the game always means a new-task start of GameSplash.
 */
package com.obvifen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.obvifen.platinfo.api.GameSplash;
import com.obvifen.x3dgame.MainActivity;
import com.obvifen.x3dgame.PushService;
import com.obvifen.x3dgame.lib.LocationHelper;
import com.obvifen.x3dgame.lib.MiPushHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game shell's device side: local notification, MiPush, location. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShellTest {
	private MainActivity game;

	@Before
	public void setUp() {
		TestSupport.reset();
		game = TestSupport.startGame();
		shadowOf(game).clearNextStartedActivities();
	}

	private void assertGameOpened() {
		TestSupport.await(() -> true);
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(GameSplash.class.getName(), open.getComponent().getClassName());
		// The start comes from a notification, outside any activity, so it needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void localNotificationShowsAndOpensTheGame() throws Exception {
		game.startService(new Intent(game, PushService.class).putExtra("type", 3)
				.putExtra("message", "体力已满").putExtra("ticker", "快回来战斗"));
		// Under Robolectric, startService only records the intent, so that recorded intent is used
		// to build and run the service by hand.
		Intent started = shadowOf(game).getNextStartedService();
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test expects the notification to be posted under id 3, the same number as the type
		// extra.
		Notification n = shadowOf(nm).getNotification(3);
		assertEquals("体力已满", shadowOf(n).getContentTitle());
		assertEquals("快回来战斗", shadowOf(n).getContentText());
		n.contentIntent.send();
		assertGameOpened();
	}

	@Test
	public void miPushRegistersKeepsStateAndAClickedPushOpensTheGame() {
		assertNull(MiPushHelper.getRegID());
		MiPushHelper.initMipush();
		String regId = MiPushHelper.getRegID();
		assertNotNull(regId);
		MiPushHelper.setAlias("hero");
		MiPushHelper.setUserAccount("u42");
		MiPushHelper.SetAcceptTime(8, 0, 22, 30);
		// While paused, a clicked push must start nothing; after resume, the same broadcast must
		// open the game.
		MiPushHelper.pauseMipush();
		Intent push = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(game.getPackageName())
				.putExtra("content", "活动开始").putExtra("clicked", true);
		game.sendBroadcast(push);
		TestSupport.await(() -> true);
		assertNull(shadowOf(game).getNextStartedActivity()); // paused: dropped
		MiPushHelper.resumeMipush();
		game.sendBroadcast(push);
		assertGameOpened();
		assertTrue(game.getSharedPreferences("mipush", 0).getStringSet("aliases", null).contains("hero"));
		MiPushHelper.unSetAlias("hero");
		assertFalse(game.getSharedPreferences("mipush", 0).getStringSet("aliases", null).contains("hero"));
		MiPushHelper.initMipush();
		assertEquals(regId, MiPushHelper.getRegID()); // same app id and token, same reg id
		MiPushHelper.closeMipush();
		assertNull(MiPushHelper.getRegID());
	}

	@Test
	public void locationUpdatesReachTheGetters() {
		LocationManager lm = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location first = new Location(LocationManager.GPS_PROVIDER);
		first.setLatitude(39.9);
		first.setLongitude(116.4);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, first);
		LocationHelper.startUpdatingLocation();
		TestSupport.await(() -> true);
		assertEquals(39.9, LocationHelper.getLatitude(), 1e-9);
		// isPendingUpdate is true once a location has arrived, and setPendingUpdate(true) clears
		// it, as the next assertion shows. The later await waits for it to turn true again with
		// the moved location.
		assertTrue(LocationHelper.isPendingUpdate());
		LocationHelper.setPendingUpdate(true);
		assertFalse(LocationHelper.isPendingUpdate());
		Location moved = new Location(LocationManager.GPS_PROVIDER);
		moved.setLatitude(31.2);
		moved.setLongitude(121.5);
		shadowOf(lm).simulateLocation(moved);
		TestSupport.await(LocationHelper::isPendingUpdate);
		assertEquals(121.5, LocationHelper.getLongitude(), 1e-9);
		// The two locations are expected to be about 1,070 km apart within 20 km, so
		// calcGPSDistance answers in metres.
		assertEquals(1.07e6, LocationHelper.calcGPSDistance(39.9, 116.4, 31.2, 121.5), 2e4);
		LocationHelper.stopUpdatingLocation();
		// After stopping, the getters read 0 rather than the last location.
		assertEquals(0.0, LocationHelper.getLatitude(), 0);
	}
}
