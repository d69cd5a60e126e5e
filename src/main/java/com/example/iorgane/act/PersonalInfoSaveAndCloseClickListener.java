package com.example.iorgane.act;

import android.view.View;

class PersonalInfoSaveAndCloseClickListener implements View.OnClickListener{
	final PersonalInfoActivity activity;
	
	PersonalInfoSaveAndCloseClickListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		
		activity.toggleAvatarPopup();
		activity.takePhotoWithCamera();
		
	}

}
