/*
 * Splash item that decodes an image from an asset path on a background AsyncTask and then shows it
 * in the ImageView. loadImage stores the activity, view and callback in fields that the inner task
 * reads. The task then reports success or failure through the callback.
 */
package com.ys3456.sdk.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.ys3456.sdk.bean.YSBaseImageSplash;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 异步方式从assets读取bitmap
 * 
 */

public class YSAssetSpash extends YSBaseImageSplash {

	private String assetPath;
	private LoadSplashCallback callback;
	private Activity context;
	private ImageView imageView;
	private LoadImageTask task;

	/**
	 * 定义加载的资源路径
	 * 
	 * @param assetPath
	 */
	public YSAssetSpash(View parent, ImageView imageView, String assetPath) {
		super(parent, imageView);
		this.assetPath = assetPath;
	}

	@Override
	protected void loadImage(Activity context, ImageView imageView,
			LoadSplashCallback callback) {
		this.context = context;
		this.imageView = imageView;
		this.callback = callback;
		task = new LoadImageTask();
		// The string argument is ignored; doInBackground reads assetPath from the outer object.
		task.execute("");
	}

	/**
	 * 异步加载图片的任务
	 * 
	 * 
	 */
	class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected void onPostExecute(Bitmap result) {
			// onPostExecute runs on the UI thread, so the view is updated here. A null bitmap,
			// from an IOException or an undecodable file, reports onLoadFailed.
			if (result == null) {
				callback.onLoadFailed();
			} else {
				imageView.setImageBitmap(result);
				callback.onLoadSuccess();
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bm = null;
			try {
				InputStream is = context.getAssets().open(assetPath);
				bm = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
			}
			return bm;
		}
	}

}
