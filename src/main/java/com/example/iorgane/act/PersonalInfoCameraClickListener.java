/*
 * Toggles PersonalInfoActivity's avatar popup first, then starts the activity's camera capture;
 * the gallery listener runs its two steps in the opposite order.
 */
package com.example.iorgane.act;

import android.view.View;

class PersonalInfoCameraClickListener implements View.OnClickListener{
	final PersonalInfoActivity activity;
	
	PersonalInfoCameraClickListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		
		activity.toggleAvatarPopup();
		activity.takePhotoWithCamera();
		
	}

}
