/*
 * Switches whether the password field shows its characters. Checked shows plain text and unchecked
 * masks it. The field is passed in at construction, so each listener instance controls one
 * EditText.
 */
package com.example.iorgane.act;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final EditText pwdEdit;

	PasswordVisibilityListener(EditText pwdEdit) {
		super();
		this.pwdEdit = pwdEdit;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

}
