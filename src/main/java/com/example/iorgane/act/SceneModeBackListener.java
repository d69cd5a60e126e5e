/*
 * Finishes the scene mode screen when the title bar reports a back action.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class SceneModeBackListener implements TitleAutoView.TitleBackListener {
	final SceneModeActivity activity;
	
	SceneModeBackListener(SceneModeActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onBack() {
		activity.finish();
	}

}
