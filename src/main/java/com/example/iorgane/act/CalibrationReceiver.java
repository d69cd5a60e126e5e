/*
 * Handles broadcasts from the cup connection for the calibration activity that owns this receiver,
 * and ignores them unless that activity's calibrated flag is set. A state report with cup_state 3
 * makes it send KEY 9 for the stored address. A KEY 100 data reply with bytes 'H','0' or 'H','1'
 * shows a failure or success message and sends KEY 2 for the same address, and only success also
 * finishes the activity. State reports 2 and 4 clear the flag, so later replies are dropped.
 */
package com.example.iorgane.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.iorgane.R;

class CalibrationReceiver extends BroadcastReceiver {
	final CalibrationCupActivity activity;

	CalibrationReceiver(CalibrationCupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The address is read from the activity's preferences on every broadcast and falls back to
		// an empty string; it is sent as ADDRESS in each outgoing command.
		String mDeviceAddress = activity.prefs.getString("ble_address",
				"");
		if (action.equals("com.estt.calm.antilossdemo.send")) {
			if (activity.calibrated) {
				int key = intent.getIntExtra("KEY", -1);
				if (key == 100) {
					byte[] data = intent.getByteArrayExtra("data");
					// Replies shorter than three bytes are dropped because bytes 1 and 2 are read
					// next; byte 0 is not examined.
					if (data == null || data.length < 3) {
						return;
					}
					byte two = data[1];
					byte three = data[2];
					System.out.println("CalibrationCupConn  two" + two);
					System.out
							.println("CalibrationCupConn  three " + three);

					// Example: data {x,'H','1'} shows success and finishes the activity;
					// {x,'H','0'} shows failure but keeps the screen open; any other pair does
					// nothing.
					if ((two == 'H') && (three == '0')) {
						Toast.makeText(activity,
								R.string.calibration_failed,
								Toast.LENGTH_SHORT).show();
						Intent intent_dis = new Intent(
								"com.estt.calm.antilossdemo.receive");
						intent_dis.putExtra("KEY", 2);
						intent_dis.putExtra("ADDRESS", mDeviceAddress);
						activity.sendBroadcast(intent_dis);
						System.out.println("校准失败！断开连接");
					} else if ((two == 'H') && (three == '1')) {
						Toast.makeText(activity,
								R.string.calibration_success,
								Toast.LENGTH_SHORT).show();
						Intent intent_dis = new Intent(
								"com.estt.calm.antilossdemo.receive");
						intent_dis.putExtra("KEY", 2);
						intent_dis.putExtra("ADDRESS", mDeviceAddress);
						activity.sendBroadcast(intent_dis);
						System.out.println("校准成功！断开连接");
						activity.finish();
					}
				} else if (key == 51) {
					int cap = intent.getIntExtra("cup_state", -1);
					if (cap == 1) {
						System.out.println(" cap  CONNING");
					} else if (cap == 2) {
						activity.calibrated = false;
						System.out.println(" CalibrationCupConn  CONNARR");
						Toast.makeText(activity,
								R.string.calibration_failed,
								Toast.LENGTH_SHORT).show();
					} else if (cap == 4) {
						// State 4 toggles the activity's popup before the flag is cleared.
						activity.togglePopup();
						activity.calibrated = false;
						System.out.println("断开连接！");
					} else if (cap == 3) {
						// The 500 ms pause runs on the thread that delivers the broadcast, before
						// the command is sent.
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Intent intent_send = new Intent(
								"com.estt.calm.antilossdemo.receive");
						intent_send.putExtra("KEY", 9);
						intent_send.putExtra("ADDRESS", mDeviceAddress);
						activity.sendBroadcast(intent_send);
						System.out
								.println("CalibrationCupConn链接成功 发出校准命令");

					}
				}
			}
		}
	}

}
