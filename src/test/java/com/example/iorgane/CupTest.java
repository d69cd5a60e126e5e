/*
 * Runs BleService inside Robolectric against a StandInCup at CUP, whose received writes collect in
 * cup.writes, and checks the app's screens through it. The app and the service talk in broadcasts:
 * command sends one on the receive action, and each broadcast on the send action is kept in sent,
 * where states() and answers() pick out cup states and replies. Tests pass cup.until conditions to
 * AppTestSupport.waitFor, which idles the main looper between checks. CupApiServer is read to
 * check uploads.
 */
package com.example.iorgane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.iorgane.act.BindingCupGuideActivity;
import com.example.iorgane.act.CalibrationCupActivity;
import com.example.iorgane.act.CupSearchFragment;
import com.example.iorgane.act.MainTabActivity;
import com.example.iorgane.dao.AmountWaterDaoImpl;
import com.example.iorgane.dao.HabitDaoImpl;
import com.example.iorgane.model.AmountWaterInfo;
import com.example.iorgane.service.BleService;
import com.example.iorgane.ui.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import circleprogress.CircleProgressBar;
import cupapi.CupApiServer;
import standincup.StandInCup;

/** Home's sync, the reminder switch, calibration and the cup commands: the app and the stand-in cup through BleService. */
@RunWith(RobolectricTestRunner.class)
public class CupTest {
	/**
	 * The bound cup's address, which is also the ADDRESS of every command.
	 */
	private static final String CUP = "00:11:22:AA:BB:CC";
	/**
	 * Filled by the receiver that runService registers; it is an instance field, so each test
	 * starts with it empty.
	 */
	private final List<Intent> sent = new ArrayList<>();
	private static CupApiServer api;
	/**
	 * halfPastNoon changes the JVM-wide default zone, so the original zone is kept here and
	 * restored after each test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@BeforeClass
	public static void startApi() throws IOException {
		api = AppTestSupport.api();
	}

	/** Bluetooth on, BleService running (MainTabActivity starts it), the cup bound, the app's "send" broadcasts kept. */
	@Before
	public void runService() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The service is only created, not started: onCreate runs, so the service is alive to
		// handle the app's broadcasts.
		Robolectric.buildService(BleService.class).create();
		// The reminder command's bytes 8 and 20 come from these 8:00 and 20:00 reminder hours.
		prefs().edit().putBoolean("welcome", false).putString("ble_address", CUP)
				.putString("start_reminder_time", "8:00").putString("end_reminder_time", "20:00").commit();
		// Keeps each broadcast the app sends on the send action, for states() and answers().
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter("com.estt.calm.antilossdemo.send"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void homeSyncsTheCupShowsTodayAndUploadsIt() {
		// Must run before any date is formatted, so that now, yesterday and today all fall in the
		// shifted zone and neither drink crosses midnight.
		halfPastNoon();
		String mobile = "13900000010";
		prefs().edit().putString("user_name", mobile).commit();
		long now = System.currentTimeMillis() / 1000;
		// One drink of 300 from a day ago and one of 200 from now are waiting on the cup for the
		// sync.
		StandInCup cup = new StandInCup(CUP).record(now - 86400, 300).record(now, 200);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The tabs start BleService as they are created.
		assertEquals(BleService.class.getName(), shadowOf(tabs).getNextStartedService().getComponent().getClassName());

		// Waits until a cup_state of 4 is reported; by then the cup has received exactly three
		// writes.
		AppTestSupport.waitFor("the sync", 20000, cup.until(() -> states().contains(4)));
		assertEquals(3, cup.writes.size());
		// drink_count shows only today's 200, not yesterday's 300.
		assertEquals("200", text(tabs, R.id.drink_count_txt));
		assertEquals("1660", text(tabs, R.id.remaining_txt));
		assertTrue(text(tabs, R.id.desc_txt).contains("12"));
		assertEquals("200", text(tabs, R.id.value_txt));
		assertEquals(10, ((NumberProgressBar) tabs.findViewById(R.id.number_progress_bar)).getProgress());
		ViewGroup chart = (ViewGroup) tabs.findViewById(R.id.chart_lin);
		// There are 24 bars, and only bar 11 has any height.
		assertEquals(24, chart.getChildCount());
		for (int i = 0; i < 24; i++) {
			assertEquals("bar " + i, i == 11, chart.getChildAt(i).getLayoutParams().height > 0);
		}
		// The circle's progress is read only after two seconds of looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0.10f, ((CircleProgressBar) tabs.findViewById(R.id.circle_progress_bar)).getProgress(), 0.005f);

		// Created after halfPastNoon, so it formats dates in the shifted zone.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String yesterday = day.format(new Date((now - 86400) * 1000));
		// Yesterday's drink goes into the local amounts and into the habit list, dated yesterday.
		assertEquals(300, new AmountWaterDaoImpl(tabs).sumAmount(new AmountWaterInfo(yesterday, 0, mobile, 0)));
		assertEquals(yesterday, new HabitDaoImpl(tabs).listHabits(mobile).get(0).date);
		assertEquals(300, new HabitDaoImpl(tabs).listHabits(mobile).get(0).amountWater);
		String today = day.format(new Date());
		// The upload runs asynchronously; once today's record appears, both days are compared.
		AppTestSupport.waitFor("the upload", 5000, () -> api.drinkRecord(mobile, today) != null);
		assertEquals("300,28", api.drinkRecord(mobile, yesterday));
		assertEquals("200,18", api.drinkRecord(mobile, today));
	}

	@Test
	public void homeAsksToBindACupWhenTheServerKnowsNone() throws IOException {
		String mobile = "13900000011";
		HttpURLConnection save = (HttpURLConnection) new URL(System.getProperty("iorgane.api") + "/Api/user.php").openConnection();
		save.setDoOutput(true);
		// An empty encoding stores a profile with no cup on the server.
		save.getOutputStream().write(("action=save_user_info&sign=s&encoding=&mobile=" + mobile).getBytes());
		assertEquals(200, save.getResponseCode());
		// ble_address is removed so that the home screen has no local cup either.
		prefs().edit().putString("user_name", mobile).remove("ble_address").commit();

		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// With no cup stored locally or on the server, the tabs open the binding guide and show a
		// toast.
		assertEquals(BindingCupGuideActivity.class.getName(), AppTestSupport.nextStarted(tabs, 5000).getComponent().getClassName());
		assertEquals(tabs.getString(R.string.please_bind_your_cup_str), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reminderSwitchSendsTheReminderHours() {
		// Tab 2 holds the reminder switch, and settings() selects that tab.
		SwitchButton reminder = (SwitchButton) settings().findViewById(R.id.switchButton);
		reminder.performClick();
		StandInCup cup = new StandInCup(CUP);
		// Waits for the success toast that follows the cup's acceptance of the reminder write.
		AppTestSupport.waitFor("the cup's yes", 10000, cup.until(() -> "饮水提醒设置成功！".equals(ShadowToast.getTextOfLatestToast())));
		// The first write carries the 8 and 20 from the reminder hours that runService set.
		assertArrayEquals(new byte[] { 'S', 'B', 8, 20, 0x1e, 0x1e }, cup.writes.get(0));
		assertTrue(reminder.isChecked());
		assertTrue(prefs().getBoolean("remind_switch", false));
	}

	@Test
	public void reminderSwitchGoesBackWhenTheCupRefusesOrNeverAnswers() {
		// The controller is kept so that the activity can be destroyed at the end.
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity tabs = ProfileScreensTest.tab(main.get(), 2);
		SwitchButton reminder = (SwitchButton) tabs.findViewById(R.id.switchButton);
		reminder.performClick();
		StandInCup cup = new StandInCup(CUP);
		// failing makes the cup refuse the reminder write.
		cup.failing = true;
		AppTestSupport.waitFor("the cup's no", 10000, cup.until(() -> "饮水提醒设置失败！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(prefs().getBoolean("remind_switch", true));
		// Sixteen seconds of looper time let any pending timeout run out; the switch stays off and
		// no retry is written.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertFalse(reminder.isChecked());
		assertEquals(1, cup.writes.size());

		// With accepting false the cup stays silent, so only the app's timeout can end the wait.
		cup.accepting = false;
		reminder.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals(tabs.getString(R.string.time_out), ShadowToast.getTextOfLatestToast());
		assertFalse(reminder.isChecked());
		assertFalse(prefs().getBoolean("remind_switch", true));

		// closing the tabs while the cup is still silent stops the wait with them
		reminder.performClick();
		main.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
	}

	@Test
	public void calibrationClosesWhenTheCupSaysYes() {
		MainTabActivity tabs = settings();
		// The calibration row starts CalibrationCupActivity, which is built from the started
		// intent.
		tabs.findViewById(R.id.calibration_cup_sav).performClick();
		CalibrationCupActivity calibration = Robolectric.buildActivity(CalibrationCupActivity.class,
				AppTestSupport.nextStarted(tabs, 1000)).setup().get();
		StandInCup cup = new StandInCup(CUP);
		calibration.findViewById(R.id.cali_btn).performClick();
		// The screen closing shows that the cup accepted the calibration.
		AppTestSupport.waitFor("the calibration", 10000, cup.until(calibration::isFinishing));
		assertEquals(1, cup.writes.size());
		// Calibration sends a single write with an empty payload.
		assertEquals(0, cup.writes.get(0).length);
		assertEquals(tabs.getString(R.string.calibration_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void calibrationAsksForBluetoothThenSaysWhenTheCupFails() {
		// With Bluetooth off, the calibration button asks the system to enable it.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		CalibrationCupActivity calibration = Robolectric.buildActivity(CalibrationCupActivity.class).setup().get();
		calibration.findViewById(R.id.cali_btn).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(calibration).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		StandInCup cup = new StandInCup(CUP);
		cup.failing = true;
		// RESULT_OK from the enable request lets the calibration go on, and the cup now refuses
		// it.
		shadowOf(calibration).receiveResult(ask.intent, Activity.RESULT_OK, null);
		String failed = calibration.getString(R.string.calibration_failed);
		AppTestSupport.waitFor("the cup's no", 10000, cup.until(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
		// A failed calibration leaves the screen open.
		assertFalse(calibration.isFinishing());
	}

	@Test
	public void eachCommandReachesTheCupAndItsAnswersComeBack() {
		// The user name is the payload of two of the commands below.
		prefs().edit().putString("user_name", "13900000018").commit();
		StandInCup cup = new StandInCup(CUP);
		CupSearchFragment.CupDevice found = new CupSearchFragment.CupDevice();
		found.address = CUP;
		// found is the object placed in the app's static list, so its state can be checked after
		// the commands.
		CupSearchFragment.devices.add(found);
		command(1);
		// Command 1 comes first, and cup_state 3 is awaited before the rest are sent.
		AppTestSupport.waitFor("the connection", 10000, cup.until(() -> states().contains(3)));
		byte[] name = "13900000018".getBytes();
		int[] keys = { 8, 10, 11, 5, 12, 9, 3, 4 };
		// Expected payload per key: null skips the check, because the first write is checked after
		// the loop, and {} means an empty payload; cup.writes.get(i) lines up with keys[i] only if
		// each command causes exactly one write.
		byte[][] writes = { null, { 'S', 'B', 8, 20, 0x1e, 0x1e }, { 'S', 'B', 0, 0, 0, 0 }, name, name, {}, {}, {} };
		for (int i = 0; i < keys.length; i++) {
			int answered = i + 1;
			command(keys[i]);
			// Each command must add exactly one reply to answers() before the next one is sent.
			AppTestSupport.waitFor("the answer to KEY " + keys[i], 10000, cup.until(() -> answers().size() == answered));
			if (writes[i] != null) {
				assertArrayEquals("KEY " + keys[i], writes[i], cup.writes.get(i));
			}
			// Every reply is the same three bytes.
			assertArrayEquals(new byte[] { 0, 'H', '1' }, answers().get(i));
		}
		// the search list shows the cup that answers as connected
		assertEquals(2, found.state);
		// Removed so that the static list does not carry this device into later tests.
		CupSearchFragment.devices.remove(found);
		byte[] time = cup.writes.get(0);
		assertArrayEquals(new byte[] { 'S', 'T' }, Arrays.copyOf(time, 2));
		// The time write is 'S','T' followed by seconds in little-endian order: bytes 0x10, 0x00,
		// 0x00, 0x01 give 0x01000010. The top byte is widened to long before the shift, so a value
		// of 0x80 or more stays positive.
		long cupClock = (time[2] & 0xff) | (time[3] & 0xff) << 8 | (time[4] & 0xff) << 16 | (long) (time[5] & 0xff) << 24;
		// Expected to be within 60 s of the current epoch seconds plus 28800, which is eight
		// hours.
		assertEquals(System.currentTimeMillis() / 1000.0 + 28800, (double) cupClock, 60);

		command(2);
		// Command 2 follows, and after it the full state history is 1, 3, 4, 4.
		AppTestSupport.waitFor("the disconnection", 5000, () -> states().size() == 4);
		assertEquals(Arrays.asList(1, 3, 4, 4), states());
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("iorgane", Context.MODE_PRIVATE);
	}

	private MainTabActivity settings() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Idling after the tab switch lets tab 2's fragment attach before its views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void command(int key) {
		Intent intent = new Intent("com.estt.calm.antilossdemo.receive");
		intent.putExtra("KEY", key);
		intent.putExtra("ADDRESS", CUP);
		// Sent as an ordinary broadcast on the app's receive action, which BleService picks up.
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	private List<Integer> states() {
		List<Integer> states = new ArrayList<>();
		for (Intent intent : sent) {
			// Only broadcasts with KEY 51 carry cup_state; -1 marks a missing extra.
			if (intent.getIntExtra("KEY", -1) == 51) {
				states.add(intent.getIntExtra("cup_state", -1));
			}
		}
		return states;
	}

	private List<byte[]> answers() {
		List<byte[]> answers = new ArrayList<>();
		for (Intent intent : sent) {
			// Replies arrive as KEY 100 broadcasts, with the raw bytes in data.
			if (intent.getIntExtra("KEY", -1) == 100) {
				answers.add(intent.getByteArrayExtra("data"));
			}
		}
		return answers;
	}

	/** Puts the local clock at about half past noon, so that the drinks of the test fall in one hour of one day. */
	private static void halfPastNoon() {
		// This is the number of minutes from the current UTC minute of the day to 750, which is
		// 12:30. At 03:00 UTC it is 570, giving GMT+09:30; at 20:00 UTC it is -450, giving
		// GMT-07:30; both put the local time at 12:30.
		int offset = 750 - (int) (System.currentTimeMillis() / 60000 % 1440);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
				Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}
}
