package com.example.iorgane.act;

import android.view.View;

class PersonalInfoSaveClickListener implements View.OnClickListener{
	final PersonalInfoActivity activity;
	
	PersonalInfoSaveClickListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.pickPhotoFromGallery();
		activity.toggleAvatarPopup();
		
	}

}
