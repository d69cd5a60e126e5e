/*
 * Finishes WaterProjectActivity when the title bar's back action fires.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class WaterProjectBackListener implements TitleAutoView.TitleBackListener {
	final WaterProjectActivity activity;

	WaterProjectBackListener(WaterProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.finish();
	}
}
