/*
 * Closes the logout popup through the fragment's toggle when its cancel button is pressed.
 */
package com.example.iorgane.act;

import android.view.View;

class ExitCancelListener implements View.OnClickListener {
	final SettingFragment fragment;

	ExitCancelListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleExitPopup();
	}
}
