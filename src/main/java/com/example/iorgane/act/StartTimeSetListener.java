/*
 * Writes the picker's time into SceneModeActivity's start-time text as the hour, a colon and a
 * two-digit minute, whichever button it is attached to; 19 h 30 min shows as "19:30".
 */
package com.example.iorgane.act;

import android.content.DialogInterface;
import android.widget.TimePicker;

class StartTimeSetListener implements DialogInterface.OnClickListener {
	final SceneModeActivity activity;
	private final TimePicker timePicker;

	StartTimeSetListener(SceneModeActivity activity, TimePicker timePicker) {
		this.activity = activity;
		this.timePicker = timePicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startTimeText.setText(String.format("%d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
	}
}
