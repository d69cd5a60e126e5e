/*
 * Drives the account screens under Robolectric against the local CupApiServer. Each test builds
 * activities, types into their fields and clicks their buttons, then idles the main looper until a
 * toast, a started intent or the server's state shows the outcome. Setup that no screen covers
 * goes to the server as raw form posts. SMS codes are read back from the server's record. What the
 * app kept is checked in the "iorgane" preferences and through PersonalInfoDaoImpl.
 */
package com.example.iorgane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.example.iorgane.act.FindPassWordActivity;
import com.example.iorgane.act.LoginActivity;
import com.example.iorgane.act.MainTabActivity;
import com.example.iorgane.act.PersonalInfoActivity;
import com.example.iorgane.act.PersonalInfoOneActivity;
import com.example.iorgane.act.RegisteredAccountActivity;
import com.example.iorgane.dao.PersonalInfoDaoImpl;
import com.example.iorgane.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Register, log in, reset the password, upload and fetch the profile, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs once before any test, so the iorgane.api property is set before RequestManager.init
	 * reads it; RequestManager then sends every request to that server.
	 */
	@BeforeClass
	public static void startApi() throws IOException {
		AppTestSupport.api();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * This is the preferences file the app stores its login and cup settings in; Robolectric gives
	 * each test a fresh one, which is why the null checks on user_name hold.
	 */
	private static SharedPreferences prefs() {
		return app().getSharedPreferences("iorgane", Context.MODE_PRIVATE);
	}

	private static String text(int id) {
		return app().getString(id);
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Compares against the latest toast only, so a toast that a later one replaces before a check
	 * runs is never seen.
	 */
	private static void waitForToast(String toast) {
		AppTestSupport.waitFor("toast " + toast, 10000, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens a screen the way the login screen's button does. */
	private static <T extends Activity> T openFromLogin(int button, Class<T> screen) {
		// Builds a fresh login screen each time, waits up to one second for the intent the click
		// starts, then builds the target screen from that intent, so any extras the login screen
		// put in it arrive.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, AppTestSupport.nextStarted(login, 1000)).setup().get();
	}

	/** Asks for the SMS code on the registration or reset screen; the countdown starts on the prompt. */
	private static String getCode(Activity screen, String mobile) throws IOException {
		type(screen, R.id.account_edt, mobile);
		screen.findViewById(R.id.verification_code_btn).performClick();
		// Waits for the prompt to read the two strings around 60, the countdown's first value; the
		// code button must stay disabled while the countdown runs.
		AppTestSupport.waitFor("the countdown", 10000,
				() -> shown(screen, R.id.prompt_txt).equals(text(R.string.input_code_left) + "60" + text(R.string.input_code_right)));
		assertFalse(screen.findViewById(R.id.verification_code_btn).isEnabled());
		// The code comes from the server's record of what it sent to this number, so no phone is
		// involved.
		return AppTestSupport.api().codeSentTo(mobile);
	}

	private static Intent logIn(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account_edt, mobile);
		type(login, R.id.pwd_edt, password);
		login.findViewById(R.id.login_btn).performClick();
		return AppTestSupport.nextStarted(login, 10000);
	}

	/** One form post straight to the stand-in, to set up or read what the server keeps. */
	private static String post(String... form) {
		try {
			// The URL is built straight from the iorgane.api property, because this connection
			// does not go through RequestManager's rewriting.
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("iorgane.api") + "/Api/user.php").openConnection();
			c.setDoOutput(true);
			StringBuilder body = new StringBuilder("sign=test");
			// form alternates names and values; names go in raw and only values are URL-encoded,
			// so a form of odd length throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < form.length; i += 2) {
				body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
			}
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			// Reading the response sends the request; an error status or a dropped connection
			// throws IOException, which is rethrown unchecked so that post can run inside a
			// waitFor lambda.
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void signUp(String mobile, String password) throws IOException {
		post("action", "get_code_sms", "mobile", mobile);
		// The insert reuses the code the server just recorded, so signUp registers a number in two
		// calls without any screen.
		post("action", "insert_user", "mobile", mobile, "password", password, "validateCode", AppTestSupport.api().codeSentTo(mobile));
	}

	private static void profileOnServer(String mobile) {
		// Later tests check these exact values: sex 2 shows as R.string.nv, height 165, weight 50,
		// cup name Blue, start time 8:00.
		post("action", "save_user_info", "mobile", mobile, "sex", "2", "birthday", "1992-03-04", "height", "165",
				"weight", "50", "cupname", "Blue", "scene", "家庭", "start_time", "8:00", "end_time", "20:00");
	}

	@Test
	public void registerWithTheSmsCode() throws IOException {
		RegisteredAccountActivity screen = openFromLogin(R.id.regist_btn, RegisteredAccountActivity.class);
		String code = getCode(screen, "13800002001");
		type(screen, R.id.pwd_edt, "secret1");
		type(screen, R.id.verification_code_edt, code);
		screen.findViewById(R.id.regist_btn).performClick();
		// The service checkbox is still unticked, so this first attempt is refused with the
		// read_service prompt even though the code is right.
		assertEquals(text(R.string.read_service_str), shown(screen, R.id.prompt_txt));
		// the refused attempt stopped the countdown: a new code can be asked for
		assertTrue(screen.findViewById(R.id.verification_code_btn).isEnabled());
		screen.findViewById(R.id.service_checkbox).performClick();
		screen.findViewById(R.id.regist_btn).performClick();

		// The success toast, the closing screen and the stored number and password all come from
		// the one accepted request.
		waitForToast(text(R.string.regist_ok_str));
		assertTrue(screen.isFinishing());
		assertEquals("13800002001", prefs().getString("user_name", null));
		assertEquals("secret1", prefs().getString("password", null));
	}

	@Test
	public void registrationRefusals() {
		RegisteredAccountActivity screen = Robolectric.buildActivity(RegisteredAccountActivity.class).setup().get();
		type(screen, R.id.account_edt, "13800002002");
		type(screen, R.id.pwd_edt, "secret1");
		screen.findViewById(R.id.regist_btn).performClick();
		// No code has been typed yet, so the screen refuses before sending any request.
		assertEquals(text(R.string.input_code), shown(screen, R.id.prompt_txt));

		type(screen, R.id.verification_code_edt, "123456");
		screen.findViewById(R.id.regist_btn).performClick();
		assertEquals(text(R.string.read_service_str), shown(screen, R.id.prompt_txt));

		type(screen, R.id.account_edt, "12800002002");
		screen.findViewById(R.id.service_checkbox).performClick();
		screen.findViewById(R.id.regist_btn).performClick();
		// With a code typed and the checkbox ticked, a number beginning 128 is refused on the
		// screen with the input_your_mobile prompt.
		assertEquals(text(R.string.input_your_mobile), shown(screen, R.id.prompt_txt));

		// no code was sent to this number: the server refuses and its message is shown
		type(screen, R.id.account_edt, "13800002002");
		screen.findViewById(R.id.regist_btn).performClick();
		waitForToast("验证码错误");
		// After the server's refusal the screen stays open and no user name is stored.
		assertFalse(screen.isFinishing());
		assertEquals(null, prefs().getString("user_name", null));
	}

	@Test
	public void logInRefusesAWrongPasswordThenOpensTheTabsWithTheLocalProfile() throws IOException {
		signUp("13800003001", "secret1");
		// The profile exists only in the local database and not on the server, so the later login
		// has to take it from here.
		new PersonalInfoDaoImpl(app()).save(new UserInfo("13800003001", 1, "1990-01-01", 170, 60, "Mine",
				"00:11:22:33:44:55", "9:00", "18:00", "", "家庭", ""));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account_edt, "13800003001");
		type(login, R.id.pwd_edt, "wrong11");
		login.findViewById(R.id.login_btn).performClick();
		// The wrong password brings only the login_err toast; nothing is written to preferences.
		waitForToast(text(R.string.login_err_str));
		assertEquals(null, prefs().getString("user_name", null));

		// With the right password the tabs open, and the local profile's cup address and reminder
		// mode are copied into preferences.
		assertEquals(MainTabActivity.class.getName(), logIn("13800003001", "secret1").getComponent().getClassName());
		assertEquals("13800003001", prefs().getString("user_name", null));
		assertEquals("00:11:22:33:44:55", prefs().getString("ble_address", null));
		assertEquals("家庭", prefs().getString("reminder_mode", null));
	}

	@Test
	public void logInWithNoProfileAnywhereAsksForOne() throws IOException {
		signUp("13800003002", "secret1");
		// Neither the server nor the database holds a profile, so login sends the user to the
		// first profile screen.
		assertEquals(PersonalInfoOneActivity.class.getName(), logIn("13800003002", "secret1").getComponent().getClassName());
	}

	@Test
	public void logInKeepsTheServerProfile() throws IOException {
		signUp("13800003003", "secret1");
		profileOnServer("13800003003");
		// The server's profile is stored in the local database, and its cup name, start time and
		// scene are stored in preferences.
		assertEquals(MainTabActivity.class.getName(), logIn("13800003003", "secret1").getComponent().getClassName());
		UserInfo kept = new PersonalInfoDaoImpl(app()).findByMobile("13800003003");
		assertEquals(2, kept.sex);
		assertEquals(165, kept.height);
		assertEquals("Blue", prefs().getString("cup_name", null));
		assertEquals("8:00", prefs().getString("start_reminder_time", null));
		assertEquals("家庭", prefs().getString("reminder_mode", null));
	}

	@Test
	public void resetPasswordThenLogInWithIt() throws IOException {
		signUp("13800004001", "secret1");
		FindPassWordActivity screen = openFromLogin(R.id.retrieve_password_btn, FindPassWordActivity.class);
		String code = getCode(screen, "13800004001");
		// Clicking with no new password typed brings the input_pwd prompt and re-enables the code
		// button, which shows that the countdown stopped.
		screen.findViewById(R.id.find_pwd_btn).performClick();
		assertEquals(text(R.string.input_pwd), shown(screen, R.id.prompt_txt));
		assertTrue(screen.findViewById(R.id.verification_code_btn).isEnabled());
		type(screen, R.id.pwd_edt, "newpass");
		type(screen, R.id.verification_code_edt, code);
		screen.findViewById(R.id.find_pwd_btn).performClick();

		waitForToast(text(R.string.update_pwd_str));
		assertTrue(screen.isFinishing());
		// Logging in with the new password reaches the first profile screen, because this number
		// has no profile.
		assertEquals(PersonalInfoOneActivity.class.getName(), logIn("13800004001", "newpass").getComponent().getClassName());
	}

	@Test
	public void profileIsSavedLocallyAndUploaded() {
		// The screen reads from user_name whose profile it edits.
		prefs().edit().putString("user_name", "13800005001").commit();
		PersonalInfoOneActivity screen = Robolectric.buildActivity(PersonalInfoOneActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.birthday_iav).findViewById(R.id.data_txt)).setText("1990-05-06");
		// Height, weight and cup name each come back as an editor's result, with that row's own
		// result code.
		editorAnswers(screen, R.id.height_iav, 5, new Intent().putExtra("data", "172"));
		editorAnswers(screen, R.id.weight_iav, 4, new Intent().putExtra("data", "58"));
		editorAnswers(screen, R.id.cup_name_lin, 6, new Intent().putExtra("cupName", "Aqua"));
		screen.findViewById(R.id.save_btn).performClick();

		// Checked without waiting: the local-save toast is shown within the click, before the
		// upload finishes.
		assertEquals(text(R.string.local_information_saved_successfully), ShadowToast.getTextOfLatestToast());
		assertEquals(MainTabActivity.class.getName(), AppTestSupport.nextStarted(screen, 1000).getComponent().getClassName());
		UserInfo saved = new PersonalInfoDaoImpl(app()).findByMobile("13800005001");
		assertEquals(172, saved.height);
		assertEquals("Aqua", saved.cupName);
		// The test never set sex 1 or the scene, so these are the screen's defaults, sent along
		// with the typed values.
		AppTestSupport.waitFor("the upload", 10000, () -> post("action", "get_user_info", "mobile", "13800005001")
				.contains("\"sex\":1,\"birthday\":\"1990-05-06\",\"height\":172,\"weight\":58,\"scene\":\"办公室\""));
		assertTrue(post("action", "get_user_info", "mobile", "13800005001").contains("\"cupname\":\"Aqua\""));
	}

	private static void editorAnswers(Activity screen, int row, int resultCode, Intent result) {
		// getNextStartedActivity consumes the editor intent that the click started; receiveResult
		// then hands back resultCode and the data as if that editor had finished.
		screen.findViewById(row).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), resultCode, result);
	}

	@Test
	public void profileIsFetchedWhenThereIsNoLocalCopy() {
		// Only the server has this profile, so the screen must fetch it; seeing the birthday on
		// screen shows that the fetch arrived.
		profileOnServer("13800006001");
		prefs().edit().putString("user_name", "13800006001").commit();
		PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		AppTestSupport.waitFor("the server's profile", 10000,
				() -> AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("1992-03-04"));
		String texts = AppTestSupport.visibleTexts(screen.getWindow().getDecorView());
		// visibleTexts ends each text with a newline, so "165\n" matches a text that ends in 165;
		// sex 2 shows as R.string.nv.
		assertTrue(texts, texts.contains(text(R.string.nv) + "\n") && texts.contains("165\n") && texts.contains("50\n")
				&& texts.contains("Blue\n"));
	}
}
