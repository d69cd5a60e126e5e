/*
 * Handles broadcasts from the cup link for HomeFragment, reading and writing the fragment's fields
 * directly. Drink packets go to DrinkRecordTask, some packets and states answer with broadcasts on
 * the receive action, and a ready state recomputes today's totals. Nothing runs unless connecting
 * is true, and states 2 and 4 clear it.
 */
package com.example.iorgane.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.Toast;

import com.example.iorgane.R;
import com.example.iorgane.dao.AmountWaterDaoImpl;
import com.example.iorgane.dao.HabitDaoImpl;
import com.example.iorgane.model.AmountWaterInfo;
import com.example.iorgane.model.HabitInfo;
import com.example.iorgane.ui2.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 水杯回执广播
 */
class CupBroadcastReceiver extends BroadcastReceiver {
	CupBroadcastReceiver(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	final HomeFragment fragment;

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onReceive(Context mContext, Intent intent) {
		if ((intent.getAction().equals("com.estt.calm.antilossdemo.send")) && (fragment.connecting)) {
			String address = fragment.prefs.getString("ble_address", "");
			int val;
			// KEY 100 carries a packet in data and KEY 51 a state in cup_state; any other KEY, or
			// a missing one read as -1, does nothing.
			if ((val = intent.getIntExtra("KEY", -1)) == 100) {
				byte[] data = intent.getByteArrayExtra("data");
				if (data != null && data.length > 2) {
					int type = data[1];
					int action = data[2];
					if (type == 65) {
						// DrinkRecordTask reads bytes 2 to 7, so type-65 packets of eight bytes or
						// fewer are dropped.
						if (data.length > 7) {
							new DrinkRecordTask(this, data, address).execute();
						}
					} else if ((type == 72) && (action == 48)) {
						Intent scanIntent = new Intent("com.estt.calm.antilossdemo.receive");
						scanIntent.putExtra("KEY", 2);
						scanIntent.putExtra("ADDRESS", address);
						fragment.getHostContext().sendBroadcast(scanIntent);
					}
				}
			} else if (val == 51) {
				val = intent.getIntExtra("cup_state", -1);
				// The state is committed synchronously before the UI changes.
				SharedPreferences.Editor editor = fragment.prefs.edit();
				editor.putInt("cup_conn_state", val);
				editor.commit();
				
				fragment.updateStateText(fragment.stateText, val);
				if (val == 4) {
					updateTodayProgress();
				} else if (val == 3) {
					// State 3 stops retries, resets the counter to 1 and cancels any timer, then
					// after a 300 ms pause sends KEY 3 with the address.
					fragment.stopRetry = true;
					fragment.retryCount = 1;
					if (fragment.retryTimer != null) {
						fragment.retryTimer.cancel();
					}
					
					try {
						Thread.sleep(300L);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent scanIntent = new Intent("com.estt.calm.antilossdemo.receive");
					scanIntent.putExtra("KEY", 3);
					scanIntent.putExtra("ADDRESS", address);
					fragment.getHostContext().sendBroadcast(scanIntent);
					System.out.println("首页链接成功 发出SD同步");
				} else if (val == 2) {
					// State 2 clears connecting, so later broadcasts are ignored, and shows a
					// failure toast.
					if (fragment.retryTimer != null) {
						fragment.retryTimer.cancel();
					}
					fragment.updateStateText(fragment.stateText, val);
					System.out.println(" cap  CONNARR");
					fragment.connecting = false;
					Toast.makeText(fragment.getHostContext(),
							R.string.cups_connection_failed, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * Sums today's stored amounts for the user, shows the total and the remaining goal, saves a
	 * habit row and uploads it when online, then redraws the chart and both bars.
	 */
	private void updateTodayProgress() {
		String count = fragment.prefs.getString("water_project", "1860");
		Date today = new Date();
		String date = new SimpleDateFormat("yyyy-MM-dd").format(today);
		
		AmountWaterInfo amountQuery = new AmountWaterInfo();
		amountQuery.mobile = fragment.userName;
		amountQuery.drinkTime = date;
		
		int total = new AmountWaterDaoImpl(fragment.getHostContext()).sumAmount(amountQuery);
		int countWaterValue = Integer.parseInt(count);
		fragment.drinkCountText.setText(total + "");
		// With a goal of 1860, a total of 530 shows 1330 left and a total of 2000 shows 0.
		fragment.remainingText.setText((countWaterValue - total) > 0 ? (countWaterValue - total) + "" : "0");
		
		// 水杯容量
		int cup_rate = 1060;
		// Example: a total of 530 is 50 percent of 1060 and (int) 28.49 = 28 percent of 1860; both
		// cap at 100, and the habit score takes the first.
		int percent_1 = (int) ((float) total / cup_rate * 100);
		int cup_percent = percent_1 > 100 ? 100 : percent_1;
		
		// 目标饮水量
		int percent_2 = (int) ((float) total / countWaterValue * 100);
		int count_percent = percent_2 > 100 ? 100 : percent_2;
		
		HabitInfo h = new HabitInfo();
		h.mobileNumber = fragment.userName;
		h.date = date;
		h.score = cup_percent;
		h.amountWater = total;
		
		if (new HabitDaoImpl(fragment.getHostContext()).save(h) > 0L) {
			System.out.println("插入本地习惯数据成功");
		}
		
		if (NetworkUtil.isNetworkAvailable(fragment.getHostContext())) {
			fragment.uploadRecord(h);
		}
		// userName is reread only after the sum and the save, so those used the earlier value.
		fragment.userName = fragment.prefs.getString("user_name", "");
		
		AmountWaterInfo amountWaterInfo = new AmountWaterInfo(date, 0,
				fragment.userName, 0);
		
		fragment.loadRecords(amountWaterInfo);
		fragment.setupChart();
		
		System.out.println("total:" + total);
		System.out.println("count:" + countWaterValue);
		fragment.numberProgressBar.setProgress(count_percent);
		
		// Any running animator is cancelled before the circle is animated to the new fraction over
		// 1000 ms.
		if (fragment.progressAnimator != null)
			fragment.progressAnimator.cancel();
		
		float c = count_percent / 100.0F;
		System.out.println(count_percent
				+ " -----progress------------------------C=" + c);
		
		fragment.animateProgress(fragment.circleProgressBar, null, c,
				1000);
		fragment.circleProgressBar.setMarkerProgress(0.0F);
		
		fragment.connecting = false;
		
		fragment.numberProgressBar.setUnreachedBarColor(fragment.getResources().getColor(R.color.shouye));
		fragment.numberProgressBar.setReachedBarColor(Color.rgb(255, 128, 0));
		fragment.numberProgressBar.invalidate();

		fragment.numberProgressBar.setEnabled(true);
		
		Date formatDate = new Date();
		int hours = formatDate.getHours();
		
		// 列表为空时不改动当前显示的值
		boolean isExists = true;
		
		fragment.descText.setText(fragment.getHostContext().getString(R.string.home_desc_start_str) + String.valueOf(hours) + fragment.getHostContext().getString(R.string.home_desc_end_str));
		
		// Slot 24 stands for midnight, as DrinkRecordTask stores it; a non-empty list with no
		// match ends with isExists false, so 0 is shown.
		for (int i = 0, size = fragment.records.size(); i < size; i++) {
			AmountWaterInfo info = fragment.records.get(i);
			int hours_ = info.hours;
			// 以小时为单位进行判断
			if (hours_ == (hours == 0 ? 24 : hours)) {
				fragment.valueText.setText(String.valueOf(info.drinkQuantity));
				isExists = true;
				break;
			}
			isExists = false;
		}
		
		if (!isExists) {
			fragment.valueText.setText("0");
		}
	}
}
