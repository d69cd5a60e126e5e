/*
 * Swaps the activity's pwdIcon between its focused and normal password drawables as focus moves on
 * or off the attached field.
 */
package com.example.iorgane.act;

import android.view.View;

import com.example.iorgane.R;

class RegisteredPasswordFocusListener implements View.OnFocusChangeListener{
	final RegisteredAccountActivity activity;

	RegisteredPasswordFocusListener(RegisteredAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean focus) {
		if(focus){
			activity.pwdIcon.setImageResource(R.drawable.io_pwd_focus);
		}else{
			activity.pwdIcon.setImageResource(R.drawable.io_pwd_ico);
		}
		
	}

	}
