/*
 * Handles the custom reminder mode being checked on the scene mode screen. It puts the saved
 * reminder window back into the two time fields, stores the custom mode label in preferences, and
 * makes both time fields editable again.
 */
package com.example.iorgane.act;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.example.iorgane.R;

class CustomModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SceneModeActivity activity;

	CustomModeCheckListener(SceneModeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored, so this listener changes the fields and preferences only when
		// custom mode becomes the selected mode.
		if (isChecked) {
			
			String start = activity.prefs
					.getString("start_reminder_time", "");
			String end = activity.prefs.getString("end_reminder_time",
					"");
			// Both saved times must be non-empty. If either one is missing, the fields keep the
			// text they already show, which may be a preset window.
			if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
				activity.startTimeText.setText(start);
				activity.endTimeText.setText(end);
			}

			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString("reminder_mode", activity.getString(R.string.custom_mode));
			editor.commit();
			// The family and office presets disable these fields, so custom mode has to enable
			// them again.
			activity.startTimeText.setEnabled(true);
			activity.endTimeText.setEnabled(true);
		}
	}
}
