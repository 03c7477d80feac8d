/*
 * Abstract full-screen splash screen that builds a hidden layout holding one ImageView. It fills a
 * YSSplashSequence with images and plays it each time the activity resumes. Images from the
 * ys_splash_images asset folder come first, in sorted name order, and drawables named
 * ys_splash_image_N continue the numbering. Subclasses supply the background colour and respond
 * when the whole sequence ends.
 */
package com.ys3456.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ys3456.sdk.bean.YSSplashSequence;
import com.ys3456.sdk.inter.YSSplashListener;
import com.ys3456.sdk.tools.YSAssetSpash;
import com.ys3456.sdk.tools.YSResSplash;

import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * app启动页Activity
 * 
 */

public abstract class YSSplashActivity extends Activity {

	/*
	 * 启动页序列，对应多张图片，依次播放
	 * 所有图片播放完成后回调onYSSplashStop
	 * 目前实现assets加载和drawable加载
	 */
	
	/**
	 * 定义一个图片序列
	 */
	private YSSplashSequence sequence = new YSSplashSequence();
	
	/**
	 * 背景
	 */
	private RelativeLayout layout;
	/**
	 * 用于显示资源图片的控件
	 */
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// 全屏、无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature just above must run before setContentView at the end of this
		// method, or Android throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		layout = new RelativeLayout(this);
		layout.setBackgroundColor(getYSBackgroundColor());
		//先隐藏
		layout.setVisibility(View.INVISIBLE);
		//一直显示整个layout
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView = new ImageView(this);
		//保持长宽比
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		//一直显示imageView
		RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(imageView, ll1);
		//先加载所有assets图片，编号接着从assets图片数开始，加载"ys_splash_image_"开头的drawable
		
		//加载assets文件夹中的图片
		String[] imgs = new String[0];
		String dir = "ys_splash_images";
		try {
			// If the folder does not exist, the IOException is swallowed and imgs stays empty, so
			// the sort and the loop still work and only drawables load.
			imgs = getAssets().list(dir);
		} catch (IOException e) {
			//文件夹不存在
		}
		//先对文件名进行排序
		Arrays.sort(imgs);
		String imgname = "ys_splash_image_";
		// One counter first indexes assets and then names drawables. Example: with 2 assets, i=0
		// and i=1 add those assets, then i=2 looks up ys_splash_image_2, so ys_splash_image_0 and
		// _1 are never looked up.
		int i = 0;
		//循环载入，直到i对应的ID载入失败
		while (true) {
			if (i<imgs.length) {
				sequence.addSplash(new YSAssetSpash(layout, imageView, dir + "/"
						+ imgs[i]));
			}else {
				//加载资源中的图片
				int id = getResources().getIdentifier(imgname + i,
						"drawable", getPackageName());
				// getIdentifier returns 0 when no drawable has that name, which ends the loop. The
				// first gap in the numbering therefore stops loading, even if higher numbers
				// exist.
				if (id == 0) {
					break;
				}
				sequence.addSplash(new YSResSplash(layout, imageView, id));
			}
			i++;
		}
		setContentView(layout,ll);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to the activity replays the sequence from the first
		// image.
		sequence.play(this, new YSSplashListener() {
			
			@Override
			public void onFinish() {
				onYSSplashStop();
			}
		});
	}
	
	/**
	 * 定义背景色
	 * @return
	 */
	public abstract int getYSBackgroundColor();
	
	/**
	 * 启动页播放结束
	 */
	public abstract void onYSSplashStop();
}
