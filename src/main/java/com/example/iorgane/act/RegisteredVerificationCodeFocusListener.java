/*
 * Swaps the activity's accountIcon between its focused and normal verification code drawables as
 * focus moves on or off the attached field.
 */
package com.example.iorgane.act;

import android.view.View;

import com.example.iorgane.R;

class RegisteredVerificationCodeFocusListener implements View.OnFocusChangeListener{
	final RegisteredAccountActivity activity;

	RegisteredVerificationCodeFocusListener(RegisteredAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean focus) {
		if(focus){
			activity.accountIcon.setImageResource(R.drawable.io_verification_code_focus);
		}else{
			activity.accountIcon.setImageResource(R.drawable.io_verification_code_ico);
		}
		
	}

}
