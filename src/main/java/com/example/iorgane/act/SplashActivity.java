/*
 * Shows a splash image fading from half to full opacity over two seconds, logs the screen size in
 * pixels, and starts a SplashThread with this activity. The back key is consumed so the splash
 * cannot be left that way.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.example.iorgane.R;

/**
 * 启动页
 */
public class SplashActivity extends Activity {

	private ImageView splashImage;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// 获取分辨率

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		Log.i("Main", "Width = " + w);
		Log.i("Main", "Height = " + h);
		System.out.println("Width = " + w + "Height = " + h);

		// 获取数据分享缓存对象
		prefs = getSharedPreferences("iorgane", Context.MODE_PRIVATE);

		// 启动图片淡入动画
		splashImage = (ImageView) findViewById(R.id.splash_image);
		// Alpha goes from 0.5 to 1.0 over 2000 ms, and fillAfter keeps the final opacity after the
		// animation ends.
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(2000);
		aa.setFillAfter(true);
		splashImage.startAnimation(aa);

		// 开启一个线程
		SplashThread st = new SplashThread(this);
		// The thread gets this activity.
		st.start();

	}

	// 屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key; all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
