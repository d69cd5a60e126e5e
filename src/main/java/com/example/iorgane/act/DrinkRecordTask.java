/*
 * Decodes one drink packet off the main thread, stores it as an hourly drink record for the
 * current user, then broadcasts KEY 4 with the cup address on the receive action. When the
 * record's date is not today, it also totals that day and saves a habit row scored against the
 * 1060 cup figure. Through publishProgress it then uploads that row from the main thread if the
 * network is up.
 */
package com.example.iorgane.act;

import android.content.Intent;
import android.os.AsyncTask;

import com.example.iorgane.dao.AmountWaterDaoImpl;
import com.example.iorgane.dao.HabitDaoImpl;
import com.example.iorgane.model.AmountWaterInfo;
import com.example.iorgane.model.HabitInfo;
import com.example.iorgane.ui2.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class DrinkRecordTask extends AsyncTask<Void, Void, Void> {
	int quantity;
	String date;
	private final byte[] packet;
	HabitInfo drinkRecord;
	private final String address;
	
	final CupBroadcastReceiver receiver;
	
	DrinkRecordTask(CupBroadcastReceiver receiver, byte[] packet, String address) {
		this.receiver = receiver;
		this.packet = packet;
		this.address = address;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// Bytes 2 to 5 form the timestamp and bytes 6 to 7 the amount, each passed to
			// bytesToInt in reverse order, with the amount padded by two leading zero bytes.
			byte[] timeByte = { this.packet[5], this.packet[4], this.packet[3],
					this.packet[2] };
			byte[] quantityByte = { 0, 0, this.packet[7], this.packet[6] };
			int seconds = this.receiver.fragment.bytesToInt(timeByte);
			
			// 28800 seconds are subtracted before conversion.
			int time = seconds - 28800;
			quantity = this.receiver.fragment.bytesToInt(quantityByte);
			
			// Multiplying by 1000L makes the millisecond product a long, so it cannot overflow
			// int.
			Date recordDate = new Date(time * 1000L);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			date = sf.format(recordDate);

			int hours = recordDate.getHours();
			int hourSlot = hours == 0 ? 24 : hours;
			AmountWaterInfo amountWaterInfo = new AmountWaterInfo(date, quantity,
					receiver.fragment.userName, hourSlot);

			if (new AmountWaterDaoImpl(receiver.fragment.getHostContext()).save(amountWaterInfo) <= 0L) {
				System.out.println("插入饮水记录失败！");
			} else {
				System.out.println("插入饮水记录成功！");
			}
			
			// Only records from another day get a habit summary here; the upload waits for
			// onProgressUpdate.
			if (!sf.format(new Date()).equals(date)) {
				AmountWaterInfo amountQuery = new AmountWaterInfo();
				amountQuery.mobile = receiver.fragment.userName;
				amountQuery.drinkTime = date;
				int total = new AmountWaterDaoImpl(receiver.fragment.getHostContext()).sumAmount(amountQuery);

				int cup_rate = 1060;
				int percent = (int) ((float) total / cup_rate * 100f);
				int cup_percent = percent > 100 ? 100 : percent;

				drinkRecord = new HabitInfo();
				drinkRecord.mobileNumber = receiver.fragment.userName;
				drinkRecord.date = date;
				drinkRecord.score = cup_percent;
				drinkRecord.amountWater = total;
				
				if (new HabitDaoImpl(receiver.fragment.getHostContext()).save(drinkRecord) > 0L) {
					System.out.println("不就是今天的  插入本地习惯数据成功");
				}
				publishProgress();

			}

			// Any exception above skips this broadcast, since it sits inside the same try.
			Intent recordIntent = new Intent("com.estt.calm.antilossdemo.receive");
			recordIntent.putExtra("KEY", 4);
			recordIntent.putExtra("ADDRESS", address);
			receiver.fragment.getHostContext().sendBroadcast(recordIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		if (NetworkUtil.isNetworkAvailable(receiver.fragment.getHostContext())) {
			receiver.fragment.uploadRecord(drinkRecord);
		}
	}
}
