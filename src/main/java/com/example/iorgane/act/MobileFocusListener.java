/*
 * Swaps FindPassWordActivity's phone-number icon to its focused drawable while the watched field
 * has focus, and back to the normal icon when focus leaves.
 */
package com.example.iorgane.act;

import android.view.View;

import com.example.iorgane.R;

class MobileFocusListener implements View.OnFocusChangeListener {
	final FindPassWordActivity activity;

	MobileFocusListener(FindPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean focus) {
		if (focus) {
			activity.accountImage.setImageResource(R.drawable.io_mobile_focus);
		} else {
			activity.accountImage.setImageResource(R.drawable.io_mobile_ico);
		}
	}
}
