/*
 * Base splash that makes the parent view visible and leaves image loading to the subclass. It then
 * tells the listener it has finished: 1500 ms after a successful load, or at once on failure. Each
 * callback call leads to one onFinish.
 */
package com.ys3456.sdk.bean;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ys3456.sdk.inter.YSSplash;
import com.ys3456.sdk.inter.YSSplashListener;

/**
 * 
 * 图片启动页：显示背景，加载图片，停留片刻后回调；加载失败直接回调
 * 
 */

public abstract class YSBaseImageSplash implements YSSplash {

	/**
	 * 图片显示时长
	 */
	private static final int SHOW_TIME = 1500;

	private View parent;
	private ImageView imageView;

	public YSBaseImageSplash(View parent, ImageView imageView) {
		this.parent = parent;
		this.imageView = imageView;
	}

	/**
	 * 加载图片到imageView，完成后回调callback
	 */
	protected abstract void loadImage(Activity context, ImageView imageView,
			LoadSplashCallback callback);

	@Override
	public void play(Activity context, final YSSplashListener listener) {
		parent.setVisibility(View.VISIBLE);
		loadImage(context, imageView, new LoadSplashCallback() {

			@Override
			public void onLoadSuccess() {
				// Posting through a main-looper handler runs the delayed onFinish on the UI
				// thread, whatever thread the loader called back from.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						listener.onFinish();
					}
				}, SHOW_TIME);
			}

			@Override
			public void onLoadFailed() {
				listener.onFinish();
			}
		});
	}

	/**
	 * 图片加载结果回调
	 */
	public interface LoadSplashCallback {
		void onLoadSuccess();

		void onLoadFailed();
	}
}
