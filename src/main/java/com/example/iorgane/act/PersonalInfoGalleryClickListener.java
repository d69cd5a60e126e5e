/*
 * Starts picking a photo from the gallery first, then toggles PersonalInfoActivity's avatar popup;
 * the camera listener runs its two steps in the opposite order.
 */
package com.example.iorgane.act;

import android.view.View;

class PersonalInfoGalleryClickListener implements View.OnClickListener{
	final PersonalInfoActivity activity;
	
	PersonalInfoGalleryClickListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.pickPhotoFromGallery();
		activity.toggleAvatarPopup();
		
	}

}
