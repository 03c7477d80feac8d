package com.ys3456.sdk.bean;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ys3456.sdk.inter.YSSplash;
import com.ys3456.sdk.inter.YSSplashListener;

public abstract class YSBaseImageSplash implements YSSplash {

	public YSBaseImageSplash(View parent, ImageView imageView) {
		// SKELETON
	}

	protected abstract void loadImage(Activity context, ImageView imageView,
			LoadSplashCallback callback);

	@Override
	public void play(Activity context, YSSplashListener listener) {
		// SKELETON
	}

	public interface LoadSplashCallback {
		void onLoadSuccess();

		void onLoadFailed();
	}
}
