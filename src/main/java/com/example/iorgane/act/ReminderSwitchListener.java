/*
 * Saves a change of the reminder switch and starts a connect attempt through the fragment. When
 * remindSwitchReady is false, the next event only sets the flag to true. The change that follows
 * each reset in the fragment and the receiver is therefore neither saved nor sent.
 */
package com.example.iorgane.act;

import android.content.SharedPreferences;

import com.example.iorgane.ui.SwitchButton;

class ReminderSwitchListener implements SwitchButton.SwitchCheckListener {
	final SettingFragment fragment;

	ReminderSwitchListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(SwitchButton switchSb, boolean isChecked) {
		if (!fragment.remindSwitchReady) {
			fragment.remindSwitchReady = true;
			return;
		} else {
			SharedPreferences.Editor editor = fragment.preferences.edit();
			editor.putBoolean("remind_switch", isChecked);
			editor.commit();
			fragment.startBinding();
		}
	}
}
