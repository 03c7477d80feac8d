/*
 * Starts GameSplash and advances the main looper's clock in steps to check that the image shown
 * first is not ys_splash_image_1, that ys_splash_image_1 replaces it within 1500 ms, and that
 * MainActivity starts and the splash finishes within the next 1500 ms. The image is the first
 * child of the layout the splash sets as its content.
 */
package com.ys3456.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvifen.TestSupport;
import com.obvifen.platinfo.api.GameSplash;
import com.obvifen.x3dgame.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** The splash: the asset image, then the drawable ys_splash_image_1, each held a while, then the game's activity. */
	@Test
	public void playsBothImagesThenOpensMainActivity() {
		GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		ImageView image = (ImageView) layout.getChildAt(0);
		TestSupport.await(() -> image.getDrawable() != null);
		assertEquals(View.VISIBLE, layout.getVisibility());
		int res = splash.getResources().getIdentifier("ys_splash_image_1", "drawable", splash.getPackageName());
		assertNotEquals(res, shadowOf(image.getDrawable()).getCreatedFromResId());

		// No activity may start in the first step, so the hand-off falls between 1500 and 3000 ms
		// after the image appeared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(res, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
