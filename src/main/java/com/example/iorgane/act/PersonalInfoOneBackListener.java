/*
 * Finishes the first personal info screen when the title bar reports a back action.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class PersonalInfoOneBackListener implements TitleAutoView.TitleBackListener {
	final PersonalInfoOneActivity activity;
	
	PersonalInfoOneBackListener(PersonalInfoOneActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onBack() {
		activity.finish();
	}

}
