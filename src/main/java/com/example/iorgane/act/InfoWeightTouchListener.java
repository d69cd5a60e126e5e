/*
 * Touch hook for the weight ruler that asks the scroll view to check for a stop when the finger
 * lifts.
 */
package com.example.iorgane.act;

import android.view.MotionEvent;
import android.view.View;

import com.example.iorgane.ui.ObservableHorizontalScrollView;

class InfoWeightTouchListener implements View.OnTouchListener {
	private final ObservableHorizontalScrollView scrollView;
	
	final InfoWeightActivity activity;
	
	InfoWeightTouchListener(InfoWeightActivity activity, ObservableHorizontalScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
        	scrollView.postScrollStopCheck();
        }
        
        // Returning false leaves the event unconsumed, so the scroll view still scrolls normally.
        return false;
	}
}
