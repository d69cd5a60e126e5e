/*
 * Swaps FindPassWordActivity's verification-code icon to its focused drawable while the watched
 * field has focus, and back to the normal icon when focus leaves.
 */
package com.example.iorgane.act;

import android.view.View;

import com.example.iorgane.R;

class CodeFocusListener implements View.OnFocusChangeListener {
	final FindPassWordActivity activity;

	CodeFocusListener(FindPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean focus) {
		if (focus) {
			activity.codeImage.setImageResource(R.drawable.io_verification_code_focus);
		} else {
			activity.codeImage.setImageResource(R.drawable.io_verification_code_ico);
		}
	}
}
