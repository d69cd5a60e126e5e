/*
 * Walks the cup-binding flow under Robolectric. The guide screen opens BoundWaterCupActivity,
 * which binds a cup either from its Bluetooth LE scan list or from a QR code seen in the camera
 * preview. Each test feeds Robolectric's Bluetooth and camera shadows directly. assertBound then
 * checks that the address reached preferences, the local database and the server, and that the
 * screen closed.
 */
package com.example.iorgane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.iorgane.act.BindingCupGuideActivity;
import com.example.iorgane.act.BoundWaterCupActivity;
import com.example.iorgane.act.CaptureFragment;
import com.example.iorgane.act.CupSearchFragment;
import com.example.iorgane.dao.PersonalInfoDaoImpl;
import com.example.iorgane.model.UserInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;

import cupapi.CupApiServer;

/** Bind a cup found by the LE scan or read from its QR code. */
@RunWith(RobolectricTestRunner.class)
public class BindCupTest {
	/**
	 * Every test binds a cup for this one user name.
	 */
	private static final String MOBILE = "13800138000";

	private final Context app = RuntimeEnvironment.getApplication();
	private static CupApiServer api;

	@BeforeClass
	public static void startApi() throws IOException {
		// Sets iorgane.api before the app starts, so the app's requests reach the local
		// CupApiServer.
		api = AppTestSupport.api();
	}

	@Before
	public void profile() {
		// devices is a static list, so without the clear, entries from an earlier test would carry
		// into this one.
		CupSearchFragment.devices.clear();
		app.getSharedPreferences("iorgane", Context.MODE_PRIVATE).edit().putString("user_name", MOBILE).commit();
		// The saved profile has an empty bleAddress, so each test starts with no cup bound.
		new PersonalInfoDaoImpl(app).save(new UserInfo(MOBILE, 1, "1990-01-01", 170, 60, "cup", "", "9:00", "18:00", "", "1", ""));
	}

	private BoundWaterCupActivity openBinding(BindingCupGuideActivity guide) {
		guide.findViewById(R.id.bound_btn).performClick();
		// The guide closes itself as it opens the binding screen.
		assertTrue(guide.isFinishing());
		Intent next = AppTestSupport.nextStarted(guide, 1000);
		assertEquals(BoundWaterCupActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(BoundWaterCupActivity.class, next).setup().get();
	}

	private void assertBound(BoundWaterCupActivity screen, String address) {
		assertEquals(address, app.getSharedPreferences("iorgane", Context.MODE_PRIVATE).getString("ble_address", null));
		assertEquals(address, new PersonalInfoDaoImpl(app).findByMobile(MOBILE).bleAddress);
		// The upload runs asynchronously, so the server's encoding field is polled until it holds
		// the address.
		AppTestSupport.waitFor("the profile's upload", 10000,
				() -> api.profile(MOBILE) != null && address.equals(api.profile(MOBILE).get("encoding")));
		assertEquals(app.getString(R.string.bind_cup_success), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void buyLinkAndBindingAScannedCup() {
		BindingCupGuideActivity guide = Robolectric.buildActivity(BindingCupGuideActivity.class).setup().get();
		guide.findViewById(R.id.buy_cup_txt).performClick();
		Intent web = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The buy link opens the browser on a fixed URL.
		assertEquals(Uri.parse("http://www.watercup.example"), web.getData());

		BoundWaterCupActivity screen = openBinding(guide);
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// getSingleLeScanCallback fails unless exactly one LE scan is running, so the binding
		// screen must have started one.
		BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
		BluetoothDevice first = adapter.getRemoteDevice("00:11:22:33:44:55");
		BluetoothDevice second = adapter.getRemoteDevice("00:11:22:33:44:66");
		scan.onLeScan(first, -60, new byte[0]);
		scan.onLeScan(second, -70, new byte[0]);
		// The first device is reported twice with different signal strengths, to check that
		// duplicates are merged.
		scan.onLeScan(first, -55, new byte[0]);
		// Scan results are handled through the main looper, so it is idled before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) screen.findViewById(R.id.cup_listview);
		// There are two rows, not three, because the repeat of 00:11:22:33:44:55 was merged.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("00:11:22:33:44:66", ((TextView) row.findViewById(R.id.cup_address_txt)).getText().toString());
		assertEquals(app.getString(R.string.cup_found), ((TextView) row.findViewById(R.id.cup_state_txt)).getText().toString());
		list.performItemClick(null, 1, 1);
		assertBound(screen, "00:11:22:33:44:66");
		// Binding a cup stops the LE scan.
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void bindingByTheQrCodeOnThePackaging() throws Exception {
		BoundWaterCupActivity screen = openBinding(Robolectric.buildActivity(BindingCupGuideActivity.class).setup().get());
		// The scan button adds a CaptureFragment, which is found by walking the fragment list.
		screen.findViewById(R.id.sacn_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment capture = null;
		for (Fragment f : screen.getFragmentManager().getFragments()) {
			if (f instanceof CaptureFragment) {
				capture = f;
			}
		}
		// camera is a private field of the fragment, so it is read through reflection.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// An NV21 frame takes 1.5 bytes per pixel; filling it with 128 gives a flat grey with no
		// code in it.
		byte[] blank = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(blank, (byte) 128);
		shadowOf(camera).invokePreviewCallback(blank);
		// A frame without a code binds nothing and leaves the screen open.
		assertFalse(screen.isFinishing());
		assertNull(app.getSharedPreferences("iorgane", Context.MODE_PRIVATE).getString("ble_address", null));

		String address = "00:11:22:AA:BB:CC";
		shadowOf(camera).invokePreviewCallback(nv21(address, size.width, size.height));
		assertBound(screen, address);
		// After a successful read the camera is released.
		assertTrue(shadowOf(camera).isReleased());
	}

	/** A preview frame (NV21: luminance plane, then chroma) showing the QR code of the text. */
	private static byte[] nv21(String text, int width, int height) throws Exception {
		// The code fills three quarters of the shorter side: for 640×480 that is 360, placed at
		// left 140 and top 60.
		int side = Math.min(width, height) * 3 / 4;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[width * height * 3 / 2];
		// 128 leaves the chroma plane neutral; the loop below overwrites only the luminance plane.
		Arrays.fill(frame, (byte) 128);
		int left = (width - side) / 2, top = (height - side) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
				// Dark modules become luminance 0 and everything else becomes 255; (byte) 255
				// stores that unsigned value as -1.
				frame[y * width + x] = (byte) (dark ? 0 : 255);
			}
		}
		return frame;
	}
}
