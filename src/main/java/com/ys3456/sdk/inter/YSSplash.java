package com.ys3456.sdk.inter;

import android.app.Activity;

/**
 * 
 * 定义一个资源图层
 * 
 */

public interface YSSplash {

	/**
	 * 播放图片序列
	 * 
	 * @param listener
	 *            当图片序列结束后的回调
	 */
	public abstract void play(Activity context, YSSplashListener listener);
}
