/*
 * Finishes the personal info screen when the title bar reports a back action.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class PersonalInfoBackListener implements TitleAutoView.TitleBackListener {
	final PersonalInfoActivity activity;
	
	PersonalInfoBackListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onBack() {
		activity.finish();
	}

}
