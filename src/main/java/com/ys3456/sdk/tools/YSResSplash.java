/*
 * Splash item that sets a drawable resource ID directly on the ImageView on the calling thread. It
 * reports success right away and has no failure path.
 */
package com.ys3456.sdk.tools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ys3456.sdk.bean.YSBaseImageSplash;

/**
 * 
 * 同步方式从res读取bitmap
 * 
 */

public class YSResSplash extends YSBaseImageSplash {

	private int resourceId;

	/**
	 * 定义加载的资源位置
	 * 
	 * @param resourceId
	 */
	public YSResSplash(View parent, ImageView imageView, int resourceId) {
		super(parent, imageView);
		this.resourceId = resourceId;
	}

	@Override
	protected void loadImage(Activity context, ImageView imageView,
			LoadSplashCallback callback) {
		imageView.setImageResource(resourceId);
		callback.onLoadSuccess();
	}

}
