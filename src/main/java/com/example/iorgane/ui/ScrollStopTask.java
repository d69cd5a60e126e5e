/*
 * Detects when an ObservableHorizontalScrollView stops: two checks scrollStopDelay apart that see
 * the same scrollX report it to the listener; otherwise the task stores the new position and
 * reposts itself.
 */
package com.example.iorgane.ui;

class ScrollStopTask implements Runnable {
	final ObservableHorizontalScrollView view;

	ScrollStopTask(ObservableHorizontalScrollView view) {
		this.view = view;
	}

	@Override
	public void run() {
		int scrollX = view.getScrollX();
		if (view.lastScrollX == scrollX) {
			view.scrollStopListener.onScrollStopped(scrollX);
		} else {
			view.lastScrollX = scrollX;
			view.postDelayed(this, view.scrollStopDelay);
		}
	}
}
