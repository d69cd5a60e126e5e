/*
 * Builds today's drinking summary when the view is created, all read through AmountWaterDaoImpl:
 * the total and remaining amount against the saved daily target, a capped percentage for
 * ProgressAnimTask, an hourly bar chart and the current hour's amount. It also posts a profile
 * request. When a cup address is saved, it broadcasts a connect request, which RetryTimer repeats.
 * The receiver, timer and tagged requests started in onCreateView are stopped in onDestroyView.
 */
package com.example.iorgane.act;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.iorgane.R;
import com.example.iorgane.dao.AmountWaterDaoImpl;
import com.example.iorgane.model.AmountWaterInfo;
import com.example.iorgane.model.HabitInfo;
import com.example.iorgane.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import circleprogress.CircleProgressBar;
import network.http.request.queue.RequestManager;

/**
 * 首页: today's drinking, synced from the bound cup.
 */
public class HomeFragment extends Fragment {
	SharedPreferences prefs;
	String userName;
	UserInfo user;
	boolean connecting;
	boolean stopRetry;
	int retryCount;
	CountDownTimer retryTimer;
	TextView stateText, drinkCountText, remainingText, descText, valueText;
	List<AmountWaterInfo> records = new ArrayList<AmountWaterInfo>();
	int percent;
	NumberProgressBar numberProgressBar;
	CircleProgressBar circleProgressBar;
	ObjectAnimator progressAnimator;
	private Context hostContext;
	private LinearLayout chartLayout;
	private BroadcastReceiver cupReceiver = new CupBroadcastReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		hostContext = getActivity();
		prefs = hostContext.getSharedPreferences("iorgane", Context.MODE_PRIVATE);
		userName = prefs.getString("user_name", "");
		stateText = (TextView) view.findViewById(R.id.state_txt);
		drinkCountText = (TextView) view.findViewById(R.id.drink_count_txt);
		remainingText = (TextView) view.findViewById(R.id.remaining_txt);
		descText = (TextView) view.findViewById(R.id.desc_txt);
		valueText = (TextView) view.findViewById(R.id.value_txt);
		chartLayout = (LinearLayout) view.findViewById(R.id.chart_lin);
		numberProgressBar = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
		circleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progress_bar);
		hostContext.registerReceiver(cupReceiver, new IntentFilter("com.estt.calm.antilossdemo.send"));

		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		AmountWaterInfo today = new AmountWaterInfo(date, 0, userName, 0);
		int total = new AmountWaterDaoImpl(hostContext).sumAmount(today);
		// Falls back to 1860, the same default WaterProjectActivity uses, when no plan has been
		// saved.
		int target = Integer.parseInt(prefs.getString("water_project", "1860"));
		drinkCountText.setText(total + "");
		remainingText.setText(Math.max(target - total, 0) + "");
		// Float division gives the percentage, capped at 100: 930 of 1860 gives 50, while 2000 of
		// 1860 gives 107 and is held at 100.
		percent = Math.min((int) ((float) total / target * 100), 100);
		new ProgressAnimTask(this).execute();

		// setupChart and the hour lookup below both read records, so records must be loaded first.
		loadRecords(today);
		setupChart();
		int hour = new Date().getHours();
		descText.setText(getString(R.string.home_desc_start_str) + hour + getString(R.string.home_desc_end_str));
		valueText.setText("0");
		for (AmountWaterInfo info : records) {
			// Clock hour 0 is matched as 24, the slot the chart draws last; if several records
			// match, the last one in the list is shown.
			if (info.hours == (hour == 0 ? 24 : hour)) {
				valueText.setText(info.drinkQuantity + "");
			}
		}

		RequestManager.addRequest(new UserInfoRequest(this, Request.Method.POST,
				"http://www.cupapi.example/Api/user.php?",
				new UserInfoResponseListener(this), new VolleyErrorListener(this)), this);
		if (!prefs.getString("ble_address", "").equals("")) {
			connectCup();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Together with cancel, this keeps a pending retry from sending another connect broadcast
		// after the view is gone.
		stopRetry = true;
		if (retryTimer != null) {
			retryTimer.cancel();
		}
		hostContext.unregisterReceiver(cupReceiver);
		// Cancels the requests added with this fragment as their tag, so their listeners do not
		// run for a destroyed view.
		RequestManager.cancelAll(this);
	}

	// 连接水杯，未连上时重试
	private void connectCup() {
		// Each attempt sends one connect broadcast with KEY 1 and the saved address, then waits 8
		// seconds. onFinish retries only while stopRetry is false and retryCount is below 3, and
		// retryCount is never reset here, so at most four attempts are made.
		connecting = true;
		Intent intent = new Intent("com.estt.calm.antilossdemo.receive");
		intent.putExtra("KEY", 1);
		intent.putExtra("ADDRESS", prefs.getString("ble_address", ""));
		hostContext.sendBroadcast(intent);
		retryTimer = new RetryTimer(8000L, 1000L);
		retryTimer.start();
	}

	class RetryTimer extends CountDownTimer {
		RetryTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			if (!stopRetry && retryCount < 3) {
				retryCount++;
				connectCup();
			}
		}
	}

	Context getHostContext() {
		return hostContext;
	}

	void startIntent(Intent intent) {
		startActivity(intent);
	}

	// 水杯状态：1 连接中，2 连接失败，3 已连接，4 已断开
	void updateStateText(TextView textView, int state) {
		int[] texts = { R.string.cup_connecting, R.string.cup_connect_failed,
				R.string.cup_connected, R.string.cup_disconnected };
		// States outside 1 to 4 leave the text unchanged; state 3, for example, selects texts[2],
		// cup_connected.
		if (state >= 1 && state <= 4) {
			textView.setText(texts[state - 1]);
		}
	}

	void loadRecords(AmountWaterInfo amountWaterInfo) {
		records = new AmountWaterDaoImpl(hostContext).listAmounts(amountWaterInfo);
	}

	// 按小时画出今日饮水柱状图
	void setupChart() {
		chartLayout.removeAllViews();
		int[] amounts = new int[25];
		// Starting at 1 keeps the height division safe when there are no records or every amount
		// is zero.
		int max = 1;
		for (AmountWaterInfo info : records) {
			// An hours value outside 0 to 24 throws ArrayIndexOutOfBoundsException; slot 0 counts
			// toward max but is never drawn.
			amounts[info.hours] += info.drinkQuantity;
			max = Math.max(max, amounts[info.hours]);
		}
		float density = getResources().getDisplayMetrics().density;
		for (int hour = 1; hour <= 24; hour++) {
			View bar = new View(hostContext);
			bar.setBackgroundColor(0xFFFF8000);
			// Heights scale to 100 dp for the busiest hour: with density 2, max 600 and 300 in an
			// hour, the bar is 100 * 2 * 300 / 600 = 100 px tall; equal weights split the width
			// into 24 columns.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					(int) (100 * density * amounts[hour] / max), 1f);
			params.gravity = Gravity.BOTTOM;
			params.setMargins(1, 0, 1, 0);
			chartLayout.addView(bar, params);
		}
	}

	void animateProgress(CircleProgressBar bar, Animator.AnimatorListener listener,
			float progress, int duration) {
		// Starts from the bar's current progress, so a new call carries on from wherever the bar
		// stands; the animator is kept in progressAnimator.
		progressAnimator = ObjectAnimator.ofFloat(bar, "progress", bar.getProgress(), progress);
		progressAnimator.setDuration(duration);
		if (listener != null) {
			progressAnimator.addListener(listener);
		}
		progressAnimator.start();
	}

	void uploadRecord(HabitInfo drinkRecord) {
		RequestManager.addRequest(new DrinkInsertRequest(this, Request.Method.POST,
				"http://www.cupapi.example/Api/user.php?",
				new DrinkInsertResponseListener(this),
				new DrinkInsertErrorListener(this), drinkRecord), this);
	}

	// 4个字节，高位在前
	int bytesToInt(byte[] bytes) {
		// Masking with 0xff stops sign extension, which would otherwise fill the upper bits with
		// ones for a byte such as 0x80. Big-endian {0, 0, 1, 44} gives 300, and any bytes after
		// the fourth are ignored.
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)
				| ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}
}
