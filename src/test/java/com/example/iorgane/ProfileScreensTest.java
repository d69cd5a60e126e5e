/*
 * Drives the profile screens through Robolectric: each test builds an activity, taps views by id,
 * answers by hand the screens it starts for a result, then checks both the rows on screen and the
 * UserInfo that PersonalInfoDaoImpl holds for USER. Before every test USER is written as user_name
 * in the "iorgane" preferences and external storage is reported mounted, while AppTestSupport.api
 * runs once for the class. The package-visible helpers click, idle, prefs, tab, text, toast and
 * started are imported by SettingScreensTest, so any change to them affects both classes.
 */
package com.example.iorgane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.iorgane.act.CupNamedActivity;
import com.example.iorgane.act.InfoHeightActivity;
import com.example.iorgane.act.InfoWeightActivity;
import com.example.iorgane.act.MainTabActivity;
import com.example.iorgane.act.PersonalInfoActivity;
import com.example.iorgane.act.PersonalInfoOneActivity;
import com.example.iorgane.act.SceneModeActivity;
import com.example.iorgane.dao.PersonalInfoDaoImpl;
import com.example.iorgane.model.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The profile and its editors. SettingScreensTest shares its helpers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
	/**
	 * Key under which the profile is saved and looked up; it is also the folder name the avatar
	 * file is written under.
	 */
	private static final String USER = "13900000005";
	/**
	 * Fill colour of the fake photo; assertAvatarShown reads it back from the middle pixel, so a
	 * view showing any other bitmap fails.
	 */
	private static final int PICTURE = 0xFF12AB34;
	/**
	 * Gender, birthday, height and weight rows, in the order shown() joins their texts.
	 */
	private static final int[] ROWS = { R.id.gender_iav, R.id.birthday_iav, R.id.height_iav, R.id.weight_iav };

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.api();
	}

	@Before
	public void logIn() {
		// commit writes synchronously, so the user is stored before the first activity of the test
		// is built.
		prefs().edit().putString("user_name", USER).commit();
		// The camera test expects head_portrait.png under external storage, so storage is reported
		// as mounted for every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("iorgane", Context.MODE_PRIVATE);
	}

	static void idle() {
		// Runs everything queued on the paused main looper, such as dialog button handlers and
		// posted view updates; until then their effects are not visible.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void toast(Activity a, int message) {
		// Only the latest toast is compared, so an earlier toast in the same test does not satisfy
		// it.
		assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the InfoAutoView rows show. */
	private static String shown(Activity a, int... rows) {
		// Texts are joined with single spaces; while out is still empty a row with empty text adds
		// nothing, and the next row then gets no leading space.
		String out = "";
		for (int row : rows) {
			out += (out.isEmpty() ? "" : " ") + ((TextView) a.findViewById(row).findViewById(R.id.data_txt)).getText();
		}
		return out;
	}

	private static String saved() {
		UserInfo u = new PersonalInfoDaoImpl(RuntimeEnvironment.getApplication()).findByMobile(USER);
		// Fields are joined in a fixed order with the reminder hours dash-joined, for example "2
		// 1988-05-06 25 25 橙杯 办公室 9:00-18:00".
		return u.sex + " " + u.birthday + " " + u.height + " " + u.weight + " " + u.cupName + " " + u.scene + " " + u.startReminderTime + "-" + u.endReminderTime;
	}

	private static void saveProfile() {
		// Seeds a stored profile with sex 1, shown as 男, so the editing tests start from known
		// values.
		new PersonalInfoDaoImpl(RuntimeEnvironment.getApplication()).save(new UserInfo(USER, 1, "1990-02-03", 170, 60, "旧杯", "", "9:00", "18:00", "", "办公室", ""));
	}

	/** Taps the view and builds the screen it starts. */
	static <T extends Activity> T started(Activity from, int viewId, Class<T> cls) {
		click(from, viewId);
		// The target is rebuilt from the very intent the app sent, so its extras reach the new
		// screen.
		Intent next = AppTestSupport.nextStarted(from, 1000);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Taps the view and builds the screen it starts for a result. */
	private static <T extends Activity> T open(Activity from, int viewId, int requestCode, Class<T> cls) {
		click(from, viewId);
		// Request codes used here: 5 height, 4 weight, 6 cup name; 1, 2 and 3 belong to the avatar
		// flow.
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started.intent).setup().get();
	}

	/** Taps the screen's save (or next) button and hands its result back. */
	private static void save(Activity from, int requestCode, Activity screen) {
		// The cup-name screen confirms with next_btn, the others with save_btn.
		click(screen, screen instanceof CupNamedActivity ? R.id.next_btn : R.id.save_btn);
		assertTrue(screen.isFinishing());
		// Robolectric does not route a finished screen's result back, so its result code and
		// intent are delivered to the caller by hand under the same request code.
		shadowOf(from).callOnActivityResult(requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Another app's answer to the screen's last request; returns the request. */
	private static Intent answer(Activity from, int requestCode, Intent data) {
		// The request is read before the answer is delivered, because handling the answer can
		// start the next request: answering 1 or 2 leads to request 3.
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		shadowOf(from).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
		return started.intent;
	}

	/** Opens the avatar popup and taps one of its buttons. */
	private static void avatarPopup(Activity a, int button) {
		click(a, R.id.ico_civ);
		// The popup is not part of the activity's view tree, so its button is found through the
		// application's latest PopupWindow.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	private static Bitmap picture() {
		// 40 by 40, so the pixel (20, 20) read by assertAvatarShown lies inside it.
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(PICTURE);
		return picture;
	}

	private static void assertAvatarShown(Activity a) {
		assertEquals(PICTURE, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ico_civ)).getDrawable()).getBitmap().getPixel(20, 20));
	}

	static MainTabActivity tab(MainTabActivity tabs, int index) {
		((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// Switching tabs queues work on the main looper; idling lets the new tab's views exist
		// before the caller reads them.
		idle();
		return tabs;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void completingTheProfileSavesItLocallyAndOpensTheTabs() {
		PersonalInfoOneActivity one = Robolectric.buildActivity(PersonalInfoOneActivity.class).setup().get();
		// With nothing chosen, saving stops at the first missing field, the birthday.
		click(one, R.id.save_btn);
		toast(one, R.string.select_date_of_birth_t);

		// One tap switches the gender; the row then reads 女 and the stored value becomes 2.
		click(one, R.id.gender_iav);
		click(one, R.id.birthday_iav);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(1988, 4, 6);
		assertEquals(one.getString(R.string.cancle), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's effect reaches the row only after the looper runs.
		idle();
		click(one, R.id.save_btn);
		// With the birthday set, saving now stops at the missing height.
		toast(one, R.string.please_select_the_height_t);

		// Saving without moving the rulers keeps their starting value, which shows as 25 for both
		// height and weight.
		save(one, 5, open(one, R.id.height_iav, 5, InfoHeightActivity.class));
		save(one, 4, open(one, R.id.weight_iav, 4, InfoWeightActivity.class));
		CupNamedActivity named = open(one, R.id.cup_name_lin, 6, CupNamedActivity.class);
		((EditText) named.findViewById(R.id.cup_name_edt)).setText("橙杯");
		save(one, 6, named);
		assertEquals("女 1988-05-06 25 25", shown(one, ROWS));

		avatarPopup(one, R.id.taking_pictures);
		// Request 1 is the camera intent and is answered with no data; the app then issues request
		// 3, whose answer carries the bitmap in the "data" extra and is written as
		// head_portrait.png in a folder named after USER.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(one, 1, null).getAction());
		answer(one, 3, new Intent().putExtra("data", picture()));
		assertTrue(new File(Environment.getExternalStorageDirectory(), USER + "/iorgane/head_portrait.png").exists());

		// Saving the complete profile starts the tabs; tab 2 holds the cup name and the avatar.
		MainTabActivity tabs = tab(started(one, R.id.save_btn, MainTabActivity.class), 2);
		// Scene and reminder hours were never chosen, so 办公室 and 9:00-18:00 are what is stored
		// without a choice.
		assertEquals("2 1988-05-06 25 25 橙杯 办公室 9:00-18:00", saved());
		assertEquals("橙杯", text(tabs, R.id.cup_name_txt));
		assertTrue(one.isFinishing());
		assertAvatarShown(tabs);
		// Tapping the avatar on the tab opens PersonalInfoActivity, which must load the same saved
		// picture.
		assertAvatarShown(started(tabs, R.id.ico_civ, PersonalInfoActivity.class));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editingTheProfileFromTheSettingTabSavesItLocally() {
		saveProfile();
		// The controller is kept so the tab screen can be paused and resumed at the end.
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity tabs = tab(main.get(), 2);
		PersonalInfoActivity info = started(tabs, R.id.ico_civ, PersonalInfoActivity.class);
		assertEquals("旧杯", text(info, R.id.cup_name_txt));
		assertEquals("男 1990-02-03 170 60", shown(info, ROWS));

		// From the stored sex 1 one tap gives 2, which saved() confirms below.
		click(info, R.id.gender_iav);
		avatarPopup(info, R.id.choose_picture);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Request 2 is the gallery pick; the Uri in its answer is then passed on as the data of
		// request 3.
		assertEquals(Intent.ACTION_PICK, answer(info, 2, new Intent().setData(picked)).getAction());
		assertEquals(picked, answer(info, 3, new Intent().putExtra("data", picture())).getData());
		click(info, R.id.save_btn);
		assertTrue(info.isFinishing());
		// Only the prefix is checked; the remaining fields come from saveProfile.
		assertTrue(saved().startsWith("2 1990-02-03 170 60 旧杯 "));

		// Pausing and resuming makes the tab screen show the avatar and cup name saved by the
		// editor.
		main.pause().resume();
		assertAvatarShown(tabs);
		assertEquals("旧杯", text(tabs, R.id.cup_name_txt));
	}

	@Test
	public void theRulerStopPositionGivesTheHeightAndWeight() {
		PersonalInfoOneActivity one = Robolectric.buildActivity(PersonalInfoOneActivity.class).setup().get();
		click(one, R.id.gender_iav);
		InfoHeightActivity height = open(one, R.id.height_iav, 5, InfoHeightActivity.class);
		View ruler = height.findViewById(R.id.weight_scrollview);
		idle();
		// Scrolls to 700 and lifts, then moves on to 1050 before any delayed work runs.
		ruler.scrollTo(700, 0);
		lift(ruler);
		ruler.scrollTo(1050, 0);
		idleFor(100);
		// The value does not change at the lift: after 100 ms it still reads 25, and after 200 ms
		// it shows 175 for the final 1050 position.
		assertEquals("25", text(height, R.id.weight_value));
		idleFor(100);
		assertEquals("175", text(height, R.id.weight_value));
		save(one, 5, height);

		InfoWeightActivity weight = open(one, R.id.weight_iav, 4, InfoWeightActivity.class);
		ruler = weight.findViewById(R.id.weight_scrollview);
		idle();
		// On the weight ruler, scrolling to 280 and lifting gives 65 once 100 ms have passed.
		ruler.scrollTo(280, 0);
		lift(ruler);
		idleFor(100);
		save(one, 4, weight);
		assertEquals("175 65", shown(one, R.id.height_iav, R.id.weight_iav));
	}

	private static void lift(View ruler) {
		// A lone ACTION_UP ends the drag; as the height checks above show, the value settles only
		// some time after it.
		ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void cupNameRefusesEmptyAndTooLongNamesAndHandsItBack() {
		saveProfile();
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		CupNamedActivity named = open(info, R.id.cup_name_lin, 6, CupNamedActivity.class);
		EditText name = (EditText) named.findViewById(R.id.cup_name_edt);
		// The editor opens with the stored name 旧杯 already filled in.
		assertEquals("旧杯", name.getText().toString());
		// A name of spaces only counts as empty.
		name.setText("  ");
		click(named, R.id.next_btn);
		toast(named, R.string.name_can_not_be_empty);
		// This 11-character name is refused with the 12-letter message while the 10-character one
		// below is accepted, and the screen stays open.
		name.setText("橙杯abcdefghi");
		click(named, R.id.next_btn);
		toast(named, R.string.cups_name_can_not_be_more_than_12_letters);
		assertFalse(named.isFinishing());
		name.setText("橙杯abcdefgh");
		save(info, 6, named);
		assertEquals("橙杯abcdefgh", text(info, R.id.cup_name_txt));
	}

	@Test
	public void sceneModesSetTheReminderHoursAndKeepThem() {
		// Kept as controllers so the test can pause and resume both screens.
		ActivityController<PersonalInfoOneActivity> screen = Robolectric.buildActivity(PersonalInfoOneActivity.class).setup();
		PersonalInfoOneActivity one = screen.get();
		click(one, R.id.scene_iav);
		// Scene mode is started without a request code, so no result comes back; the choice
		// reaches PersonalInfoOneActivity only through storage.
		Intent intent = shadowOf(one).getNextStartedActivity();
		assertEquals(SceneModeActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<SceneModeActivity> sceneScreen = Robolectric.buildActivity(SceneModeActivity.class, intent).setup();
		SceneModeActivity scene = sceneScreen.get();
		// Family mode sets 8:00-20:00 and office mode 9:00-18:00.
		click(scene, R.id.family_mode_rl);
		assertEquals("8:00-20:00", hours(scene));
		click(scene, R.id.office_mode_rl);
		assertEquals("9:00-18:00", hours(scene));
		click(scene, R.id.custom_mode_rl);
		pickTime(scene, R.id.start_time_edt, 7, 30);
		pickTime(scene, R.id.end_time_edt, 21, 5);
		// The custom hours are expected to be kept by the time this screen is paused.
		sceneScreen.pause();

		// Resuming makes the profile screen show the scene saved by the scene screen.
		screen.pause().resume();
		assertEquals(one.getString(R.string.custom_mode), shown(one, R.id.scene_iav));
		// A fresh screen built without an intent must restore the custom choice and its hours.
		SceneModeActivity again = Robolectric.buildActivity(SceneModeActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.custom_mode_check)).isChecked());
		// Minutes are padded to two digits and hours are not: 21 and 5 show as 21:05.
		assertEquals("7:30-21:05", hours(again));
	}

	private static void pickTime(Activity scene, int viewId, int hour, int minute) {
		click(scene, viewId);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timepick);
		// setHour takes a 24-hour value.
		picker.setHour(hour);
		picker.setMinute(minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String hours(Activity scene) {
		return text(scene, R.id.start_time_edt) + "-" + text(scene, R.id.end_time_edt);
	}
}
