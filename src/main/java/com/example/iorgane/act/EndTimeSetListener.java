/*
 * Writes the picker's time into SceneModeActivity's end-time text as the hour, a colon and a
 * two-digit minute, whichever button it is attached to; 7 h 5 min shows as "7:05".
 */
package com.example.iorgane.act;

import android.content.DialogInterface;
import android.widget.TimePicker;

class EndTimeSetListener implements DialogInterface.OnClickListener {
	final SceneModeActivity activity;
	private final TimePicker timePicker;

	EndTimeSetListener(SceneModeActivity activity, TimePicker timePicker) {
		this.activity = activity;
		this.timePicker = timePicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.endTimeText.setText(String.format("%d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
	}
}
