/*
 * A HorizontalScrollView that can schedule a check for when scrolling stops. Each constructor
 * builds a ScrollStopTask bound to this view. postScrollStopCheck records the current scrollX and
 * posts that task after scrollStopDelay, and the listener set here is held for it.
 */
package com.example.iorgane.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
	public interface ScrollStopListener {
		void onScrollStopped(int scrollX);
	}

	/**
	 * The scroll offset recorded when the delayed task was posted.
	 */
	int lastScrollX;
	ScrollStopListener scrollStopListener;
	int scrollStopDelay = 100; // delay in ms
	Runnable scrollStopTask;

	public ObservableHorizontalScrollView(Context context) {
		super(context);
		scrollStopTask = new ScrollStopTask(this);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollStopTask = new ScrollStopTask(this);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		scrollStopTask = new ScrollStopTask(this);
	}


	public void setOnScrollStopListener(ScrollStopListener scrollStopListener) {
		this.scrollStopListener = scrollStopListener;
	}

	public void postScrollStopCheck() {
		lastScrollX = getScrollX();
		// Each call posts the task again; tasks posted earlier are not removed here.
		postDelayed(scrollStopTask, scrollStopDelay);
	}
}
