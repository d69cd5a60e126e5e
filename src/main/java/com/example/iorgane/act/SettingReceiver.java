/*
 * Reacts to the cup's replies while the settings fragment has a connect attempt running, reading
 * and changing that fragment's package fields. State report 3 cancels the timeout, pauses, and
 * sends KEY 10 if the reminder switch is on or KEY 11 if it is off. A KEY 100 reply of 'H','1'
 * saves the switch state, while 'H','0' reverts the switch and its saved value. Both then send KEY
 * 2 for the stored address. State reports 2 and 4 end the attempt and close the waiting popup.
 */
package com.example.iorgane.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.example.iorgane.R;

class SettingReceiver extends BroadcastReceiver {
	final SettingFragment fragment;

	SettingReceiver(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean switch_state;
		String action = intent.getAction();
		String mDeviceAddress = fragment.preferences.getString("ble_address",
				"");
		if (action.equals("com.estt.calm.antilossdemo.send")) {
			// Cup broadcasts are ignored unless the fragment has marked an attempt as running;
			// Bluetooth state changes match no branch and do nothing.
			if (fragment.isConnecting) {
				int key = intent.getIntExtra("KEY", -1);
				if (key == 100) {
					byte[] data = intent.getByteArrayExtra("data");
					// Replies shorter than three bytes are dropped because bytes 1 and 2 are read
					// next.
					if (data == null || data.length < 3) {
						return;
					}
					byte two = data[1];
					byte three = data[2];
					System.out.println("SettingFragment  two" + two);
					System.out.println("SettingFragment  three " + three);

					// reply 'H','0' means failure, 'H','1' means success
					if ((two == 'H') && (three == '0')) {
						Toast.makeText(fragment.getActivity(), "饮水提醒设置失败！",
								Toast.LENGTH_SHORT).show();
						// The opposite of the current state is stored and applied, so a switch
						// that is on becomes off. remindSwitchReady is cleared first so that the
						// listener ignores this change and no new attempt starts.
						switch_state = fragment.remindSwitch.isChecked();
						SharedPreferences.Editor editor = fragment.preferences
								.edit();
						editor.putBoolean("remind_switch", !switch_state);
						editor.commit();
						fragment.remindSwitchReady = false;
						fragment.remindSwitch.setOnChecked(!switch_state);

						Intent intent_dis = new Intent(
								"com.estt.calm.antilossdemo.receive");
						intent_dis.putExtra("KEY", 2);
						intent_dis.putExtra("ADDRESS", mDeviceAddress);
						fragment.getActivity().sendBroadcast(intent_dis);
					} else if ((two == 'H') && (three == '1')) {
						System.out
								.println("SettingFragment  饮水提醒 配对校准结果  成功    断开蓝牙连接");
						Toast.makeText(fragment.getActivity(), "饮水提醒设置成功！",
								Toast.LENGTH_SHORT).show();

						// On success the switch's current state is what gets saved.
						SharedPreferences.Editor editor = fragment.preferences
								.edit();
						editor.putBoolean("remind_switch",
								fragment.remindSwitch.isChecked());
						editor.commit();

						Intent intent_dis = new Intent(
								"com.estt.calm.antilossdemo.receive");
						intent_dis.putExtra("KEY", 2);
						intent_dis.putExtra("ADDRESS", mDeviceAddress);
						fragment.getActivity().sendBroadcast(intent_dis);
					}
				} else if (key == 51) {
					int cap = intent.getIntExtra("cup_state", -1);
					if (cap == 1) {
						System.out.println(" cap  CONNING");
					} else if (cap == 2) {
						// State 2 ends the attempt, closes the waiting popup if it is open and
						// shows a connection-failed message. The timeout is not cancelled here, so
						// its onFinish still runs later.
						fragment.isConnecting = false;
						if (fragment.bindingPopup.isShowing()) {
							fragment.toggleBindingPopup();
						}
						System.out.println(" cap  CONNARR");
						Toast.makeText(fragment.getActivity(),
								R.string.Cups_connection_failed,
								Toast.LENGTH_SHORT).show();
					} else if (cap == 4) {
						// State 4 ends the attempt and closes the waiting popup without a message.
						fragment.isConnecting = false;
						System.out.println("断开连接");
						if (fragment.bindingPopup.isShowing()) {
							fragment.toggleBindingPopup();
						}
					} else if (cap == 3) {
						// Cancelling keeps the timeout from reverting the switch once the cup has
						// connected.
						if (null != fragment.connectTimer)
							fragment.connectTimer.cancel();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (fragment.remindSwitch.isChecked()) {
							Intent intent_send = new Intent(
									"com.estt.calm.antilossdemo.receive");
							intent_send.putExtra("KEY", 10);
							intent_send.putExtra("ADDRESS", mDeviceAddress);
							fragment.getActivity().sendBroadcast(intent_send);
							System.out.println("Setting链接成功 发出饮水提醒命令");
						} else {
							Intent intent_send = new Intent(
									"com.estt.calm.antilossdemo.receive");
							intent_send.putExtra("KEY", 11);
							intent_send.putExtra("ADDRESS", mDeviceAddress);
							fragment.getActivity().sendBroadcast(intent_send);
							System.out.println("Setting链接成功 发出饮水提醒命令");
						}
					}
				}
			}
		}

	}
}
