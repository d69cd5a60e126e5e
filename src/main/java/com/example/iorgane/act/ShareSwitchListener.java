/*
 * Stores the share switch's new state under is_share in the fragment's preferences at once and
 * shows a start or stop message. Unlike the reminder switch it has no guard flag, so every change
 * event it receives is stored.
 */
package com.example.iorgane.act;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.example.iorgane.R;
import com.example.iorgane.ui.SwitchButton;

class ShareSwitchListener implements SwitchButton.SwitchCheckListener {
	final SettingFragment fragment;

	ShareSwitchListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(SwitchButton switchSb, boolean isChecked) {
		if (isChecked) {
			Toast.makeText(fragment.getActivity(),
					R.string.start_share, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.stop_share, Toast.LENGTH_SHORT)
					.show();
		}
		SharedPreferences.Editor editor = fragment.preferences.edit();
		editor.putBoolean("is_share", isChecked);
		editor.commit();
	}
}
