/*
 * Checks the Habit tab (index 1) and the Setting tab (index 2) of MainTabActivity and the screens
 * the Setting tab opens, reusing ProfileScreensTest's helpers for clicks, toasts, preferences and
 * the looper. Each test signs in USER through the preferences; habit records and settings are
 * written into HabitDaoImpl or the preferences before the tabs are built, so the screens find them
 * on creation.
 */
package com.example.iorgane;

import static com.example.iorgane.ProfileScreensTest.click;
import static com.example.iorgane.ProfileScreensTest.idle;
import static com.example.iorgane.ProfileScreensTest.prefs;
import static com.example.iorgane.ProfileScreensTest.started;
import static com.example.iorgane.ProfileScreensTest.tab;
import static com.example.iorgane.ProfileScreensTest.text;
import static com.example.iorgane.ProfileScreensTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.iorgane.act.AboutActivity;
import com.example.iorgane.act.AddFriendsActivity;
import com.example.iorgane.act.BindingCupGuideActivity;
import com.example.iorgane.act.CalibrationCupActivity;
import com.example.iorgane.act.LoginActivity;
import com.example.iorgane.act.MainTabActivity;
import com.example.iorgane.act.WaterProjectActivity;
import com.example.iorgane.dao.HabitDaoImpl;
import com.example.iorgane.model.HabitInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;

/** The Habit and Setting tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	/**
	 * Habit records are saved for this user; a record for another number must not show.
	 */
	private static final String USER = "13900000012";

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.api();
	}

	@Before
	public void logIn() {
		prefs().edit().putString("user_name", USER).commit();
	}

	private static MainTabActivity tabs(int index) {
		return tab(Robolectric.buildActivity(MainTabActivity.class).setup().get(), index);
	}

	/** Taps the view; returns the class name of the screen it starts. */
	private static String follow(Activity from, int viewId) {
		click(from, viewId);
		// Only the class name is checked; the started screen is not built.
		return AppTestSupport.nextStarted(from, 1000).getComponent().getClassName();
	}

	private static String day(int daysAgo) {
		// LocalDate.toString gives yyyy-MM-dd, the form the habit rows show, counted back from
		// today in UTC.
		return LocalDate.now(ZoneOffset.UTC).minusDays(daysAgo).toString();
	}

	/** A habit row's date, amount and stars. */
	private static String row(ViewGroup list, int index) {
		// Child 0 is not a habit record; records start at index 1, newest first.
		View row = list.getChildAt(index);
		return ((TextView) row.findViewById(R.id.date_txt)).getText() + " " + ((TextView) row.findViewById(R.id.water_txt)).getText()
				+ " " + ((RatingBar) row.findViewById(R.id.score_tb)).getRating();
	}

	private static void touch(View view, int action, float y) {
		// Down time and event time are both now; x stays at 50 and only y changes, as a vertical
		// pull needs.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0));
	}

	@Test
	public void habitTabListsTheLastSevenDaysWithStarsAndRefreshesOnPull() {
		HabitDaoImpl habits = new HabitDaoImpl(RuntimeEnvironment.getApplication());
		habits.save(new HabitInfo(day(1), 80, 1500, USER));
		habits.save(new HabitInfo(day(3), 50, 900, USER));
		// The 9-day-old record and the other user's record stay out of the list, leaving two
		// records after child 0.
		habits.save(new HabitInfo(day(9), 100, 2000, USER));
		habits.save(new HabitInfo(day(2), 100, 2000, "13000000000"));
		ViewGroup list = (ViewGroup) tabs(1).findViewById(R.id.habit_listview);
		assertEquals(3, list.getChildCount());
		// Stars are the second field divided by 20: 80 gives 4.0, 50 gives 2.5, and later 90 gives
		// 4.5.
		assertEquals(day(1) + " 1500 4.0", row(list, 1));
		assertEquals(day(3) + " 900 2.5", row(list, 2));

		// Added after the list was built, so it appears only after the pull.
		habits.save(new HabitInfo(day(2), 90, 2100, USER));
		// A pull of 390 pixels from y 10 refreshes the list; the small first move starts the drag.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 20);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		idle();
		assertEquals(4, list.getChildCount());
		// The new day-2 record lands between day 1 and day 3, keeping newest first.
		assertEquals(day(2) + " 2100 4.5", row(list, 2));
	}

	@Test
	public void settingTabShowsTheCupLinksItsScreensAndLogsOut() {
		// Written before the tabs are built, since the Setting tab reads the cup name on creation.
		prefs().edit().putString("cup_name", "橙杯").commit();
		MainTabActivity tabs = tabs(2);
		assertEquals("橙杯", text(tabs, R.id.cup_name_txt));
		click(tabs, R.id.switchButton_shake_rl);
		// Defaulting to true makes a missing key fail; one tap turns sharing off.
		assertFalse(prefs().getBoolean("is_share", true));
		toast(tabs, R.string.stop_share);

		assertEquals(WaterProjectActivity.class.getName(), follow(tabs, R.id.water_project_sav));
		assertEquals(BindingCupGuideActivity.class.getName(), follow(tabs, R.id.pairing_info_sav));
		assertEquals(CalibrationCupActivity.class.getName(), follow(tabs, R.id.calibration_cup_sav));

		click(tabs, R.id.exit_rl);
		// Confirming in the exit popup stores an empty user_name instead of removing it, finishes
		// the tabs and starts login.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exit_btn).performClick();
		assertEquals("", prefs().getString("user_name", null));
		assertTrue(tabs.isFinishing());
		assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(tabs, 1000).getComponent().getClassName());
	}

	@Test
	public void waterTargetIsKeptAndUsedByTheHomeTab() {
		MainTabActivity tabs = tabs(2);
		WaterProjectActivity plan = started(tabs, R.id.water_project_sav, WaterProjectActivity.class);
		click(plan, R.id.custom_btn);
		EditText amount = (EditText) plan.findViewById(R.id.amount_edt);
		amount.setText("2500");
		// Appending makes 25000; the screen refuses it, puts back 2500 and shows a toast.
		amount.append("0");
		assertEquals("2500", amount.getText().toString());
		toast(plan, R.string.unreasonable_amount_of_water_that_you_enter);
		click(plan, R.id.save_btn);
		assertTrue(plan.isFinishing());
		// The target is stored as a string under water_project, and the home tab's remaining
		// amount starts from it.
		assertEquals("2500", prefs().getString("water_project", ""));
		assertEquals("2500", text(tab(tabs, 0), R.id.remaining_txt));

		// Built without an intent, the screen restores the custom choice and amount from what was
		// stored.
		WaterProjectActivity again = Robolectric.buildActivity(WaterProjectActivity.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.custom_btn)).isChecked());
		assertEquals("2500", text(again, R.id.amount_edt));
		click(again, R.id.recommend_btn);
		click(again, R.id.save_btn);
		// The recommended choice saves its own amount, 1860, in place of the custom value.
		assertEquals("1860", prefs().getString("water_project", ""));
		// The first screen still answers clicks although it is finishing; saving 0 from it
		// overwrites the target, and leaving the home tab and coming back shows the new value.
		amount.setText("0");
		click(plan, R.id.save_btn);
		assertEquals("0", text(tab(tab(tabs, 2), 0), R.id.remaining_txt));
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		AboutActivity about = started(tabs(2), R.id.about_sav, AboutActivity.class);
		String texts = AppTestSupport.visibleTexts(about.getWindow().getDecorView());
		// The app name and the version text followed by 1.0 must appear as consecutive texts.
		assertTrue(texts, texts.contains(about.getString(R.string.app_name) + "\n" + about.getString(R.string.version) + "1.0\n"));
	}

	@Test
	public void addFriendsListsTheFourSampleFriends() {
		AddFriendsActivity friends = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
		// The friend list is filled through the main looper, so it is idled before reading.
		idle();
		String texts = AppTestSupport.visibleTexts(friends.getWindow().getDecorView());
		for (int i = 0; i < 4; i++) {
			// Each sample has a name ending in its index and a number of 1300000000 followed by
			// the same digit.
			assertTrue(texts, texts.contains("小王" + i + "\n1300000000" + i + "\n"));
		}
	}
}
