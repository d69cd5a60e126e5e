/*
 * Finishes the calibration activity when the title bar's back action fires, which closes the
 * screen.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class CalibrationBackListener implements TitleAutoView.TitleBackListener {
	final CalibrationCupActivity activity;

	CalibrationBackListener(CalibrationCupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.finish(); 
	}
}
