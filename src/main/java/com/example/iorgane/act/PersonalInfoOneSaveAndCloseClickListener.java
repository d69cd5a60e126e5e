package com.example.iorgane.act;

import android.view.View;

class PersonalInfoOneSaveAndCloseClickListener implements View.OnClickListener{
	final PersonalInfoOneActivity activity;
	
	PersonalInfoOneSaveAndCloseClickListener(PersonalInfoOneActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.togglePortraitPopup();
		activity.takePhoto();

	}

}
