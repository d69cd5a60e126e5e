package com.example.iorgane.act;

import android.view.View;

class PersonalInfoOneRefreshClickListener implements View.OnClickListener{
	final PersonalInfoOneActivity activity;
	
	PersonalInfoOneRefreshClickListener(PersonalInfoOneActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.togglePortraitPopup();

	}

}
