/*
 * Turns the scroll offset where the weight ruler stops into a value of 25 plus one per 7 dp; for
 * example, 70 dp shows 35 and 69 dp shows 34.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.ObservableHorizontalScrollView;

class InfoWeightScrollListener implements ObservableHorizontalScrollView.ScrollStopListener {
	final InfoWeightActivity activity;
	
	InfoWeightScrollListener(InfoWeightActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStopped(int px) {
		if(px == 0) {
			activity.weightValue.setText("25");
		} else {
			int dp = InfoWeightActivity.pxToDp(activity.context, px);
			int size = dp / 7;
			activity.weightValue.setText((25 + size) + "");
		}
	}
}
