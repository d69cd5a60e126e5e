/*
 * Only toggles PersonalInfoOneActivity's portrait popup; no camera or gallery step runs.
 */
package com.example.iorgane.act;

import android.view.View;

class PersonalInfoOneCancelClickListener implements View.OnClickListener{
	final PersonalInfoOneActivity activity;
	
	PersonalInfoOneCancelClickListener(PersonalInfoOneActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.togglePortraitPopup();

	}

}
