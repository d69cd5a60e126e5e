/*
 * Starts cup calibration over Bluetooth: the button either asks the system to enable Bluetooth
 * with request code 1 or, when Bluetooth is already on, shows a progress popup and broadcasts the
 * saved ble_address with KEY 1. onActivityResult repeats that step once enabling succeeds. A
 * CalibrationReceiver, given this activity, listens for adapter state changes and the "send"
 * action from onCreate until onDestroy.
 */
package com.example.iorgane.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.iorgane.R;
import com.example.iorgane.ui.TitleAutoView;

public class CalibrationCupActivity extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * This is the same "iorgane" preference file in which BoundWaterCupActivity stores
	 * ble_address.
	 */
	SharedPreferences prefs;
	private RelativeLayout rootLayout;
	private BluetoothAdapter bluetoothAdapter;
	private TitleAutoView titleView;
	private Button caliButton;
	private PopupWindow popupWindow;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calibration_cup);
		prefs = getSharedPreferences("iorgane", MODE_PRIVATE);
		rootLayout = (RelativeLayout) findViewById(R.id.rl);
		BluetoothManager bm = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		bluetoothAdapter = bm.getAdapter();
		IntentFilter stateFilter = new IntentFilter();
		stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		stateFilter.addAction("com.estt.calm.antilossdemo.send");
		// stateReceiver is set by a field initializer, so it already exists when onCreate runs and
		// registers it.
		registerReceiver(stateReceiver, stateFilter);
		caliButton = (Button) findViewById(R.id.cali_btn);
		titleView = (TitleAutoView) findViewById(R.id.title_tav);
		titleView.setMyonclickListener(new CalibrationBackListener(this));
		caliButton.setOnClickListener(this);
	}

	boolean calibrated = false;

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only the enable request from startCalibration uses code 1; a refused enable leaves the
		// popup hidden and sends nothing.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				calibrated = true;
				togglePopup();
				String stringAddress = prefs.getString("ble_address", "");
				Intent intent = new Intent("com.estt.calm.antilossdemo.receive");
				intent.putExtra("KEY", 1);
				intent.putExtra("ADDRESS", stringAddress);
				sendBroadcast(intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startCalibration() {
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);
		} else {
			togglePopup();
			calibrated = true;
			String stringAddress = prefs.getString("ble_address", "");
			Intent intent = new Intent("com.estt.calm.antilossdemo.receive");
			intent.putExtra("KEY", 1);
			intent.putExtra("ADDRESS", stringAddress);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cali_btn:
			startCalibration();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate; a showing popup is dismissed so
		// it does not outlive the window it is attached to.
		unregisterReceiver(stateReceiver);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private BroadcastReceiver stateReceiver = new CalibrationReceiver(this);

	public void showPopup(String title) {
		View contentView = View.inflate(this, R.layout.popw_bingding_item, null);
		TextView textView = (TextView) contentView.findViewById(R.id.title_desc);
		textView.setText(title);
		// A new window is built on every call and sized to the root layout, but only togglePopup
		// shows it.
		popupWindow = new PopupWindow(contentView, rootLayout.getWidth(),
				rootLayout.getHeight());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// On older Android versions a popup without a background drawable ignores outside touches
		// and back, so this empty drawable lets those dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.AnimationFade);
	}

	public void togglePopup() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			showPopup(getString(R.string.being_calibrated_cups));
			// showAsDropDown places the popup below the title; the negative y offset of the
			// title's height moves the popup's top up to the title's top.
			popupWindow.showAsDropDown(titleView, 0, -titleView.getHeight());
		}
	}
}
