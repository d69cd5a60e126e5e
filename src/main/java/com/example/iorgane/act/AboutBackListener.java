/*
 * Closes AboutActivity by finishing it when its title bar reports a back action.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class AboutBackListener implements TitleAutoView.TitleBackListener {
	final AboutActivity activity;

	AboutBackListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.finish();
	}
}
