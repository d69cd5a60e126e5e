/*
 * Applies the office reminder preset when its option is checked. It shows a fixed 9:00 to 18:00
 * window, locks both time fields and stores the office mode label in preferences.
 */
package com.example.iorgane.act;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.example.iorgane.R;

class OfficeModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SceneModeActivity activity;

	OfficeModeCheckListener(SceneModeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.startTimeText.setText("9:00");
			activity.endTimeText.setText("18:00");
			// The fields are disabled because the preset window is fixed. CustomModeCheckListener
			// enables them again when custom mode is chosen.
			activity.startTimeText.setEnabled(false);
			activity.endTimeText.setEnabled(false);
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString("reminder_mode", activity.getString(R.string.office_mode));
			editor.commit();
		}
	}
}
