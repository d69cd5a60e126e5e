/*
 * Swaps FindPassWordActivity's password icon to its focused drawable while the watched field has
 * focus, and back to the normal icon when focus leaves.
 */
package com.example.iorgane.act;

import android.view.View;

import com.example.iorgane.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
	final FindPassWordActivity activity;

	PasswordFocusListener(FindPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean focus) {
		if (focus) {
			activity.pwdImage.setImageResource(R.drawable.io_pwd_focus);
		} else {
			activity.pwdImage.setImageResource(R.drawable.io_pwd_ico);
		}
	}
}
