/*
 * Title-bar back callback that closes the height activity by calling finish on it.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class InfoHeightBackListener implements TitleAutoView.TitleBackListener {
	final InfoHeightActivity activity;
	
	InfoHeightBackListener(InfoHeightActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBack() {
		activity.finish();
	}
}
