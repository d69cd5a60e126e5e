/*
 * Covers how SplashActivity picks its next screen from two values in the "iorgane" preferences:
 * the welcome flag for the first run and the saved user_name. Each test only seeds the
 * preferences, builds the splash screen and checks the intent it starts; the first-run test goes
 * on through the guide pages to login.
 */
package com.example.iorgane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import com.example.iorgane.act.LoginActivity;
import com.example.iorgane.act.MainTabActivity;
import com.example.iorgane.act.SplashActivity;
import com.example.iorgane.act.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start routes by first run and saved user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private SharedPreferences prefs() {
		// Same preferences file the app reads; with no welcome key the splash treats the start as
		// a first run.
		return RuntimeEnvironment.getApplication().getSharedPreferences("iorgane", Context.MODE_PRIVATE);
	}

	@Test
	public void firstRunShowsTheGuideThenLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent guide = AppTestSupport.nextStarted(splash, 5000);
		assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
		// The pager may move there with an animation, so the test waits until page 2 is current
		// before tapping.
		pager.setCurrentItem(2);
		AppTestSupport.waitFor("the last page", 2000, () -> pager.getCurrentItem() == 2);
		// The start button is on the third page, child 2 of the pager.
		pager.getChildAt(2).findViewById(R.id.start_btn).performClick();

		assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(welcome, 1000).getComponent().getClassName());
		// Leaving the guide stores welcome as false, so later starts skip it.
		assertFalse(prefs().getBoolean("welcome", true));
	}

	@Test
	public void savedUserReachesTheThreeTabs() {
		prefs().edit().putBoolean("welcome", false).putString("user_name", "13800138000").commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent main = AppTestSupport.nextStarted(splash, 5000);
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());

		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
		FragmentTabHost host = (FragmentTabHost) tabs.findViewById(android.R.id.tabhost);
		// The tab host must hold exactly three tabs.
		assertEquals(3, host.getTabWidget().getTabCount());
	}

	@Test
	public void noSavedUserGoesToLogin() {
		// With the guide seen but no user_name, the splash goes to login.
		prefs().edit().putBoolean("welcome", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(splash, 5000).getComponent().getClassName());
	}
}
