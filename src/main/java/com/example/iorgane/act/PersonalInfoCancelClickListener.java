/*
 * Only toggles PersonalInfoActivity's avatar popup; no camera or gallery step runs.
 */
package com.example.iorgane.act;

import android.view.View;

class PersonalInfoCancelClickListener implements View.OnClickListener{
	final PersonalInfoActivity activity;
	
	PersonalInfoCancelClickListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.toggleAvatarPopup();
		
	}

}
