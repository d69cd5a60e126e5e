/*
 * Builds one guide page per string in guideTexts and shows them in a ViewPager; only the last
 * page's start button is made visible and clickable. Pressing it stores "welcome" as false, opens
 * LoginActivity and finishes.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.iorgane.R;
import com.example.iorgane.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: shown on the first run; leaving the last page opens the login screen.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

	private int[] guideTexts = { R.string.guide_one, R.string.guide_two,
			R.string.guide_three };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < guideTexts.length; i++) {
			View page = View.inflate(this, R.layout.welcome_page, null);
			((TextView) page.findViewById(R.id.guide_txt)).setText(guideTexts[i]);
			View startButton = page.findViewById(R.id.start_btn);
			// Buttons on earlier pages keep their layout visibility and get no listener.
			if (i == guideTexts.length - 1) {
				startButton.setVisibility(View.VISIBLE);
				startButton.setOnClickListener(this);
			}
			pages.add(page);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		viewPager.setAdapter(new ViewPagerAdapter(pages));
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = getSharedPreferences("iorgane",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("welcome", false);
		// The flag is committed synchronously, so it is stored before LoginActivity starts.
		editor.commit();
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing removes the guide from the back stack, so back from the login screen does not
		// return to it.
		finish();
	}
}
