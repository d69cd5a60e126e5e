/*
 * Same focus handling for the password field: focus sets the focused password icon and makes the
 * login button clickable, and losing focus restores only the plain icon.
 */
package com.example.iorgane.act;

import android.view.View;

import com.example.iorgane.R;

class LoginPwdFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;
	
	LoginPwdFocusListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	activity.loginBtn.setClickable(true);
        	activity.pwdImg.setImageResource(R.drawable.io_pwd_focus);
       } else {
    	   activity.pwdImg.setImageResource(R.drawable.io_pwd_ico);
       }
	}
}
