/*
 * Keeps splash items in insertion order and plays them one at a time, with each item's finish
 * callback starting the next. The caller's listener fires once, after the last item.
 */
package com.ys3456.sdk.bean;

import android.app.Activity;

import com.ys3456.sdk.inter.YSSplash;
import com.ys3456.sdk.inter.YSSplashListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 定义一个显示图片的序列
 * 
 */

public class YSSplashSequence {

	/**
	 * 用于存放图片显示对象的的序列
	 */
	private List<YSSplash> list = new ArrayList<YSSplash>();

	/**
	 * 添加显示的图片
	 * 
	 * @param splash
	 */
	public void addSplash(YSSplash splash) {
		list.add(splash);
	}

	/**
	 * 播放列表
	 * 
	 * @param listener
	 */
	public void play(final Activity context, final YSSplashListener listener) {
		play(context, listener, 0);
	}

	/**
	 * play
	 * 
	 * @param index
	 */
	private void play(final Activity context, final YSSplashListener listener,
			final int index) {
		// Past the end, the outer listener fires; an empty list finishes at once. Example: with 2
		// items, index goes 0, then 1, then 2, which calls onFinish.
		if (index >= list.size()) {
			listener.onFinish();
		} else {
			list.get(index).play(context, new YSSplashListener() {

				@Override
				public void onFinish() {
					play(context, listener, index + 1);
				}
			});
		}
	}

}
