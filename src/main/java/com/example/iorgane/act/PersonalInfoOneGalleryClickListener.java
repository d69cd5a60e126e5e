/*
 * Starts picking an image from the gallery first, then toggles PersonalInfoOneActivity's portrait
 * popup; the camera listener runs its two steps in the opposite order.
 */
package com.example.iorgane.act;

import android.view.View;

class PersonalInfoOneGalleryClickListener implements View.OnClickListener{
	final PersonalInfoOneActivity activity;
	
	PersonalInfoOneGalleryClickListener(PersonalInfoOneActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.pickImageFromGallery();
		activity.togglePortraitPopup();

	}

}
