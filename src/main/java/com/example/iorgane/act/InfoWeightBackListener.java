/*
 * Title-bar back callback that closes the weight activity by calling finish on it.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class InfoWeightBackListener implements TitleAutoView.TitleBackListener {
	final InfoWeightActivity activity;
	
	InfoWeightBackListener(InfoWeightActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBack() {
		activity.finish();
	}
}
