package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

/** STAND-IN (SKELETON) for the Unity engine's player view. */
public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String object, String method, String message) {
	}
}
