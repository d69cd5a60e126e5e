/*
 * Shows the cup name and avatar, opens other screens, offers a logout popup, and holds two
 * switches: one for sharing and one for reminders. Turning the reminder switch starts a connect
 * attempt. startBinding broadcasts a connect command with the stored address, shows a waiting
 * popup and starts a 15 second timer, while SettingReceiver reacts to the cup's replies.
 * isConnecting, remindSwitchReady, connectTimer, bindingPopup and preferences are package-visible
 * because the listener and receiver classes read and change them. When the timer runs out, the
 * switch and its stored value are flipped back.
 */
package com.example.iorgane.act;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iorgane.R;
import com.example.iorgane.ui.CircleImageView;
import com.example.iorgane.ui.SettingAutoView;
import com.example.iorgane.ui.SwitchButton;
import com.example.iorgane.ui.TitleAutoView;

import java.io.File;

public class SettingFragment extends Fragment implements View.OnClickListener {
	private TitleAutoView titleView;
	private SwitchButton shareSwitch;
	private SettingAutoView waterProjectItem, pairingInfoItem, aboutItem,
			calibrationItem;
	private CircleImageView avatarView;
	private RelativeLayout exitRow, topLayout;
	private PopupWindow exitPopup;
	LinearLayout linLayout;
	private Context context;

	private BluetoothAdapter bluetoothAdapter;

	/**
	 * Created together with the fragment and holding a reference to it; it is registered each time
	 * initViews runs.
	 */
	private BroadcastReceiver settingReceiver = new SettingReceiver(this);
	TextView cupNameText;
	SharedPreferences preferences;
	SwitchButton remindSwitch;
	PopupWindow bindingPopup;

	/**
	 * Set true by startBinding and cleared by the timeout or by state reports 2 and 4; the
	 * receiver ignores cup broadcasts while it is false.
	 */
	boolean isConnecting = false;
	ConnectTimeoutTimer connectTimer;
	/**
	 * When false, the next reminder change event is swallowed and only sets it back to true. The
	 * code resets it just before each setOnChecked call it makes on the reminder switch.
	 */
	boolean remindSwitchReady = false;

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout parameters are not applied against
		// the container.
		View settingView = inflater
				.inflate(R.layout.fragment_setting, null);
		initViews(settingView);

		return settingView;
	}

	@SuppressLint("NewApi")
	private void initViews(View view) {
		context = view.getContext();
		// All settings, including login fields, the cup address and both switch states, are kept
		// in the private "iorgane" preferences file.
		preferences = getActivity()
				.getSharedPreferences("iorgane", Context.MODE_PRIVATE);
		shareSwitch = (SwitchButton) view
				.findViewById(R.id.switchButton_shake_rl);
		boolean isCheck = preferences.getBoolean("is_share", true);
		shareSwitch.setOnChecked(isCheck);
		shareSwitch.setOnCheckedChangeListener(new ShareSwitchListener(this));
		remindSwitch = (SwitchButton) view.findViewById(R.id.switchButton);
		remindSwitch.setOnCheckedChangeListener(new ReminderSwitchListener(
				this));
		// linLayout and titleView come from the hosting activity's layout, not this fragment's
		// view; linLayout's height later sizes both popups.
		linLayout = (LinearLayout) getActivity().findViewById(R.id.lin);

		titleView = (TitleAutoView) getActivity().findViewById(R.id.title_tav);
		

		exitRow = (RelativeLayout) view.findViewById(R.id.exit_rl);
		exitRow.setOnClickListener(this);

		// startBinding later uses this adapter to turn Bluetooth on.
		bluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(
				Context.BLUETOOTH_SERVICE)).getAdapter();

		avatarView = (CircleImageView) view.findViewById(R.id.ico_civ);
		topLayout = (RelativeLayout) view.findViewById(R.id.top_rl);

		waterProjectItem = (SettingAutoView) view
				.findViewById(R.id.water_project_sav);
		pairingInfoItem = (SettingAutoView) view
				.findViewById(R.id.pairing_info_sav);
		aboutItem = (SettingAutoView) view.findViewById(R.id.about_sav);
		calibrationItem = (SettingAutoView) view
				.findViewById(R.id.calibration_cup_sav);

		calibrationItem.setOnClickListener(this);
		waterProjectItem.setOnClickListener(this);
		pairingInfoItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		// Listens for Bluetooth state changes and for replies on the cup's send action;
		// SettingReceiver acts only on the latter.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction("com.estt.calm.antilossdemo.send");
		getActivity().registerReceiver(settingReceiver, filter);

		// Reset before the saved state is applied, so that if this call raises a change event,
		// ReminderSwitchListener swallows it instead of starting a connection.
		remindSwitchReady = false;
		boolean on_off = preferences.getBoolean("remind_switch", false);
		remindSwitch.setOnChecked(on_off);

		// Filled in onResume, which runs after onCreateView.
		cupNameText = (TextView) view.findViewById(R.id.cup_name_txt);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so a cup name or login changed on another screen is shown when
		// the user returns.
		preferences = getActivity()
				.getSharedPreferences("iorgane", Context.MODE_PRIVATE);
		String cup_name = preferences.getString("cup_name", "OrangeCup");
		String user_name = preferences.getString("user_name", "");
		cupNameText.setText(cup_name);
		// The avatar is looked up at <external storage>/<user_name>/iorgane/head_portrait.png,
		// then at the same sub-path under the app's external cache directory. If neither file
		// exists, the current image stays. An empty user name gives an empty path segment, as in
		// <external>//iorgane.
		File sdCardDir = Environment.getExternalStorageDirectory();
		File file = new File(sdCardDir + "/" + user_name + "/"
				+ "iorgane");
		file = new File(file, "head_portrait.png");
		if (file.exists()) {
			avatarView.setImageURI(Uri.fromFile(file));
		} else {
			sdCardDir = getActivity()
					.getExternalCacheDir();
			file = new File(sdCardDir + "/" + user_name + "/"
					+ "iorgane");
			file = new File(file, "head_portrait.png");
			if (file.exists()) {
				avatarView.setImageURI(Uri.fromFile(file));
			}
		}
	}

	/**
	 * Builds a new exit popup on each call, sized to the top row's width and the lin container's
	 * height, but does not show it; toggleExitPopup does that.
	 */
	public void showExitPopup() {
		View popupContent = View.inflate(getActivity(),
				R.layout.popw_exit_item, null);
		Button cancleBtn = (Button) popupContent.findViewById(R.id.cancle_btn);
		Button exitBtn = (Button) popupContent.findViewById(R.id.exit_btn);
		exitBtn.setOnClickListener(new ExitConfirmListener(this));
		cancleBtn.setOnClickListener(new ExitCancelListener(this));
		exitPopup = new PopupWindow(popupContent, topLayout.getWidth(),
				linLayout.getHeight());
		exitPopup.setFocusable(true);
		exitPopup.setOutsideTouchable(true);
		// A background drawable is set so that the focusable popup can be dismissed by a touch
		// outside it.
		exitPopup.setBackgroundDrawable(new BitmapDrawable());
		exitPopup.setAnimationStyle(R.style.AnimationFade);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in initViews: each view creation registers once and each
		// view destruction unregisters once.
		getActivity().unregisterReceiver(settingReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelled here so that onFinish does not touch the switch and preferences after the
		// fragment is gone.
		if (connectTimer != null) {
			connectTimer.cancel();
		}
	}

	/**
	 * Dismisses the exit popup if it is showing. Otherwise it rebuilds the popup and shows it
	 * under the top row, shifted up by the row's height so it starts at the row's top edge.
	 */
	final void toggleExitPopup() {
		if (exitPopup != null && exitPopup.isShowing()) {
			exitPopup.dismiss();
		} else {
			showExitPopup();
			exitPopup.showAsDropDown(topLayout, 0, -topLayout.getHeight());
		}
	}

	/**
	 * Builds the waiting popup with the given text, sized like the exit popup; toggleBindingPopup
	 * shows it.
	 */
	public void showBindingPopup(String descContent) {
		View popupContent = View.inflate(getActivity(),
				R.layout.popw_bingding_item, null);
		TextView descTxt = (TextView) popupContent
				.findViewById(R.id.title_desc);
		descTxt.setText(descContent);

		bindingPopup = new PopupWindow(popupContent, topLayout.getWidth(),
				linLayout.getHeight());
		bindingPopup.setFocusable(true);
		bindingPopup.setOutsideTouchable(true);
		bindingPopup.setBackgroundDrawable(new BitmapDrawable());
		bindingPopup.setAnimationStyle(R.style.AnimationFade);

	}

	public void toggleBindingPopup() {
		if (bindingPopup != null && bindingPopup.isShowing()) {
			bindingPopup.dismiss();
		} else {
			// The message is chosen from the switch's current checked state.
			if (remindSwitch.isChecked()) {
				showBindingPopup(getActivity().getString(R.string.Set_reminders_drinking));
			} else {
				showBindingPopup(getActivity().getString(
						R.string.Cancellation_drinking_remind));
			}
			bindingPopup.showAsDropDown(topLayout, 0, -topLayout.getHeight());
		}
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own activity; the exit row toggles the logout popup instead.
		switch (v.getId()) {
		case R.id.ico_civ:
			Intent intent = new Intent(getActivity(),
					PersonalInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.water_project_sav:
			Intent intent2 = new Intent(context,
					WaterProjectActivity.class);
			startActivity(intent2);
			break;
		case R.id.pairing_info_sav:
			Intent intent3 = new Intent(getActivity(),
					BindingCupGuideActivity.class);
			startActivity(intent3);
			break;
		case R.id.calibration_cup_sav:
			Intent intent4 = new Intent(getActivity(),
					CalibrationCupActivity.class);
			startActivity(intent4);
			break;
		case R.id.about_sav:
			Intent intent5 = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent5);
			break;
		case R.id.exit_rl:
			toggleExitPopup();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts one connect attempt for the reminder setting. It enables Bluetooth if it is off and
	 * waits one second, then starts the timeout, marks the attempt as running, shows the waiting
	 * popup and broadcasts KEY 1 with the stored address.
	 */
	public void startBinding() {
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		// 15000 ms in total with 1000 ms ticks; only onFinish does work.
		connectTimer = new ConnectTimeoutTimer(15000L, 1000L);
		connectTimer.start();
		// Set before the broadcast goes out, so the receiver does not drop early replies.
		isConnecting = true;

		toggleBindingPopup();

		String mDeviceAddress = preferences.getString("ble_address", "");
		Intent intent = new Intent("com.estt.calm.antilossdemo.receive");
		intent.putExtra("KEY", 1);
		intent.putExtra("ADDRESS", mDeviceAddress);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Timeout for a connect attempt; onTick is empty, so only the end of the countdown matters.
	 */
	class ConnectTimeoutTimer extends CountDownTimer {

		public ConnectTimeoutTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			isConnecting = false;
			remindSwitchReady = false;
			if (bindingPopup.isShowing())
				toggleBindingPopup();
			Toast.makeText(getActivity(),
					R.string.time_out, Toast.LENGTH_SHORT)
					.show();
			boolean switch_state = remindSwitch.isChecked();
			preferences.edit().putBoolean("remind_switch", !switch_state).commit();
			remindSwitch.setOnChecked(!switch_state);
		}

	}
}
