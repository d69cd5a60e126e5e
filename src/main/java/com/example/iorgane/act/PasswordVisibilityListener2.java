package com.example.iorgane.act;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {
	final FindPassWordActivity activity;

	PasswordVisibilityListener2(FindPassWordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			activity.pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

}
