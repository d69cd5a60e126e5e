/*
 * Swaps the account icon to its focused drawable while the name field has focus and back again
 * when it loses focus; gaining focus also makes the login button clickable, and losing it does not
 * undo that.
 */
package com.example.iorgane.act;

import android.view.View;

import com.example.iorgane.R;

class LoginNameFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;
	
	LoginNameFocusListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	activity.accountImg.setImageResource(R.drawable.io_name_focus);
        	activity.loginBtn.setClickable(true);
        } else {
        	activity.accountImg.setImageResource(R.drawable.io_name_ico);
        }
	}
}
