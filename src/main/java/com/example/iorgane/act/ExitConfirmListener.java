/*
 * Logs the user out from the popup. It closes the popup, blanks the stored login, cup address, cup
 * name and reminder times, finishes the hosting activity, and opens the login screen with a
 * confirmation message.
 */
package com.example.iorgane.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.example.iorgane.R;

class ExitConfirmListener implements View.OnClickListener {
	final SettingFragment fragment;

	ExitConfirmListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleExitPopup();

		SharedPreferences.Editor editor = fragment.preferences.edit();
		editor.putString("user_name", "");
		editor.putString("password", "");
		editor.putString("ble_address", "");
		editor.putString("cup_name", "");
		editor.putString("start_reminder_time", "");
		editor.putString("end_reminder_time", "");
		// commit writes synchronously, so the cleared values are saved before the login screen is
		// started.
		editor.commit();
		fragment.getActivity().finish();
		Intent intent = new Intent(fragment.getActivity(),
				LoginActivity.class);
		fragment.startActivity(intent);
		Toast.makeText(fragment.getActivity(),
				R.string.Exit_Success, Toast.LENGTH_SHORT).show();
	}
}
