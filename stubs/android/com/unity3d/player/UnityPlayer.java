package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the Unity engine's player (com.unity3d.player.UnityPlayer): the view the game
 * activity shows, and UnitySendMessage, which logs each message the game's scripts would receive
 * and keeps it in {@link #messages} as {object, method, message}.
 */
public class UnityPlayer extends FrameLayout {
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public UnityPlayer(Context context) {
		super(context);
	}

	/**
	 * Only logs and records here; Unity's own UnitySendMessage calls the named GameObject's method
	 * instead.
	 */
	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", "UnitySendMessage " + object + "." + method + "(" + message + ")");
		messages.add(new String[] { object, method, message });
	}
}
