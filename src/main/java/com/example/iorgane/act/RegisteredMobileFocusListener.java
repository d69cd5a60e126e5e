/*
 * Swaps the activity's verificationIcon between its focused and normal mobile drawables as focus
 * moves on or off the attached field.
 */
package com.example.iorgane.act;

import android.view.View;

import com.example.iorgane.R;

class RegisteredMobileFocusListener implements View.OnFocusChangeListener{
	final RegisteredAccountActivity activity;

	RegisteredMobileFocusListener(RegisteredAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean focus) {
		if(focus){
			activity.verificationIcon.setImageResource(R.drawable.io_mobile_focus);
		}else{
			activity.verificationIcon.setImageResource(R.drawable.io_mobile_ico);
		}
		
	}

}
