/*
 * Closes CupNamedActivity by finishing it when its title bar reports a back action.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class TitleBackListener implements TitleAutoView.TitleBackListener {
	final CupNamedActivity activity;

	TitleBackListener(CupNamedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.finish();
	}
}
