/*
 * Selects one reminder scene (office, family or custom) and the daily reminder start and end
 * times. The three checkboxes act as a single choice: tapping a row checks its box and clears the
 * other two. onResume checks the box that matches the stored reminder_mode, and any other or
 * missing value falls back to office. Start and end times are picked in 24-hour TimePicker dialogs
 * whose set listeners get the picker. Whatever the two time fields show is committed to
 * preferences on every pause.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.iorgane.R;
import com.example.iorgane.ui.TitleAutoView;

/**
 * 情景模式设置
 * 
 */
public class SceneModeActivity extends Activity implements View.OnClickListener {

	private RelativeLayout officeModeLayout;
	private RelativeLayout familyModeLayout;
	private RelativeLayout customModeLayout;
	private CheckBox officeModeCheck;
	private CheckBox familyModeCheck;
	private CheckBox customModeCheck;

	/**
	 * Package-visible so that the time-set listeners, which get this activity, can reach these
	 * fields.
	 */
	TextView startTimeText;// 开始时间显示
	TextView endTimeText;// 结束时间显示

	private TitleAutoView titleView;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drinking_reminder);
		initViews();
	}

	// 模式 显示
	@Override
	protected void onResume() {
		super.onResume();

		// 判断缓存中的情景模式名称
		String remdName = prefs.getString("reminder_mode", "");
		// setChecked(true) fires the box's check-change listener only if the box was unchecked. A
		// value that is neither the custom nor the family string, including an empty one, checks
		// office.
		if (remdName.equals(getString(R.string.custom_mode))) {
			customModeCheck.setChecked(true);
		} else if (remdName.equals(getString(R.string.family_mode))) {
			familyModeCheck.setChecked(true);
		} else {
			officeModeCheck.setChecked(true);
		}
	}

	// 初始化视图
	private void initViews() {

		startTimeText = (TextView) findViewById(R.id.start_time_edt);
		endTimeText = (TextView) findViewById(R.id.end_time_edt);
		startTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);

		// Assigned here, in onCreate, so it is ready before onResume and onPause use it.
		prefs = getSharedPreferences("iorgane", Context.MODE_PRIVATE);

		// Each box gets its own check-change listener; the row clicks below only set the checked
		// states and leave any follow-up work to those listeners.
		officeModeCheck = (CheckBox) findViewById(R.id.office_mode_check);
		familyModeCheck = (CheckBox) findViewById(R.id.family_mode_check);
		customModeCheck = (CheckBox) findViewById(R.id.custom_mode_check);

		officeModeLayout = (RelativeLayout) findViewById(R.id.office_mode_rl);
		familyModeLayout = (RelativeLayout) findViewById(R.id.family_mode_rl);
		customModeLayout = (RelativeLayout) findViewById(R.id.custom_mode_rl);

		officeModeLayout.setOnClickListener(this);
		familyModeLayout.setOnClickListener(this);
		customModeLayout.setOnClickListener(this);

		// 设置选择办公室模式
		officeModeCheck.setOnCheckedChangeListener(new OfficeModeCheckListener(
				this));

		// 设置选择家庭模式
		familyModeCheck.setOnCheckedChangeListener(new FamilyModeCheckListener(
				this));

		// 设置选择自定义模式
		customModeCheck.setOnCheckedChangeListener(new CustomModeCheckListener(
				this));

		titleView = (TitleAutoView) findViewById(R.id.title_tav);
		// 设置标题返回
		titleView.setMyonclickListener(new SceneModeBackListener(this));

	}

	// 数据保存
	@Override
	protected void onPause() {
		super.onPause();

		// 时间显示
		String start = startTimeText.getText().toString().trim();

		String end = endTimeText.getText().toString().trim();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("start_reminder_time", start);
		editor.putString("end_reminder_time", end);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 办公室模式
		case R.id.office_mode_rl:

			// Nothing happens if the tapped row is already checked. Otherwise its box is checked
			// before the other two are cleared.
			if (!officeModeCheck.isChecked()) {
				officeModeCheck.setChecked(true);
				familyModeCheck.setChecked(false);
				customModeCheck.setChecked(false);
			}

			break;
		// 家庭模式
		case R.id.family_mode_rl:

			if (!familyModeCheck.isChecked()) {
				familyModeCheck.setChecked(true);
				customModeCheck.setChecked(false);
				officeModeCheck.setChecked(false);
			}

			break;
		// 自定义模式
		case R.id.custom_mode_rl:

			if (!customModeCheck.isChecked()) {
				customModeCheck.setChecked(true);
				familyModeCheck.setChecked(false);
				officeModeCheck.setChecked(false);
			}
			break;

		// 开始时间
		case R.id.start_time_edt:
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.alert_time_pick, null);

			final TimePicker timepicker = (TimePicker) layout
					.findViewById(R.id.timepick);
			// The start picker opens at hour 8 on a 24-hour clock; the minute is left at the
			// picker's default.
			timepicker.setIs24HourView(true);
			timepicker.setCurrentHour(8);
			// The set button hands the picker to StartTimeSetListener. Cancel uses a listener that
			// takes no action, so the dialog simply closes.
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(R.string.set_time).setView(layout)
					.setPositiveButton(R.string.set,
							new StartTimeSetListener(this, timepicker))
					.setNegativeButton(R.string.cancle,
							new NoopClickListener(this)).show();
			break;
		// 结束时间
		case R.id.end_time_edt:
			LinearLayout layout1 = (LinearLayout) getLayoutInflater().inflate(
					R.layout.alert_time_pick, null);

			final TimePicker timepicker1 = (TimePicker) layout1
					.findViewById(R.id.timepick);
			timepicker1.setIs24HourView(true);
			// The end picker opens at hour 18 and is otherwise handled like the start picker.
			timepicker1.setCurrentHour(18);
			AlertDialog.Builder ad1 = new AlertDialog.Builder(this);
			ad1.setTitle(R.string.set_time).setView(layout1)
					.setPositiveButton(R.string.set,
							new EndTimeSetListener(this, timepicker1))
					.setNegativeButton(R.string.cancle,
							new NoopClickListener(this)).show();
			break;
		}
	}
}
