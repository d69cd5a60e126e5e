/*
 * Applies the family reminder preset when its option is checked. It shows a fixed 8:00 to 20:00
 * window, locks both time fields and stores the family mode label in preferences.
 */
package com.example.iorgane.act;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.example.iorgane.R;

class FamilyModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SceneModeActivity activity;

	FamilyModeCheckListener(SceneModeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.startTimeText.setText("8:00");
			activity.endTimeText.setText("20:00");
			// The fields are disabled because the preset window is fixed. CustomModeCheckListener
			// enables them again when custom mode is chosen.
			activity.startTimeText.setEnabled(false);
			activity.endTimeText.setEnabled(false);
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putString("reminder_mode", activity.getString(R.string.family_mode));
			editor.commit();
		}
	}
}
