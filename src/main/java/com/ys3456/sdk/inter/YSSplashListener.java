package com.ys3456.sdk.inter;

/**
 * 
 * 资源图层监听接口
 * 
 */

public interface YSSplashListener {

	/**
	 * 当资源播放结束后回调
	 */
	public abstract void onFinish();

}
