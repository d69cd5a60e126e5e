package com.example.iorgane.act;

import android.view.View;

class PersonalInfoRefreshClickListener implements View.OnClickListener{
	final PersonalInfoActivity activity;
	
	PersonalInfoRefreshClickListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.toggleAvatarPopup();
		
	}

}
