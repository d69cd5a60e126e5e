/*
 * Closes BoundWaterCupActivity by finishing it when its title bar reports a back action.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class CloseTitleListener implements TitleAutoView.TitleBackListener {
	final BoundWaterCupActivity activity;

	CloseTitleListener(BoundWaterCupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.finish();
	}
}
