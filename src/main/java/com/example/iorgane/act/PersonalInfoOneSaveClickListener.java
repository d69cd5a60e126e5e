package com.example.iorgane.act;

import android.view.View;

class PersonalInfoOneSaveClickListener implements View.OnClickListener{
	final PersonalInfoOneActivity activity;
	
	PersonalInfoOneSaveClickListener(PersonalInfoOneActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.pickImageFromGallery();
		activity.togglePortraitPopup();

	}

}
