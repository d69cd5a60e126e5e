/*
 * Toggles PersonalInfoOneActivity's portrait popup first, then starts the activity's photo
 * capture; the gallery listener runs its two steps in the opposite order.
 */
package com.example.iorgane.act;

import android.view.View;

class PersonalInfoOneCameraClickListener implements View.OnClickListener{
	final PersonalInfoOneActivity activity;
	
	PersonalInfoOneCameraClickListener(PersonalInfoOneActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.togglePortraitPopup();
		activity.takePhoto();

	}

}
