/*
 * A ScrollView whose first child can be dragged past the top or bottom while the scroll position
 * sits at either end, then springs back on release. onFinishInflate caches that child, and
 * onTouchEvent passes each event to handleTouchMove before normal scrolling runs. originalRect
 * holds the child's bounds from the start of an edge drag and is emptied on restore, so its
 * emptiness shows whether the child is displaced. onInterceptTouchEvent leaves mostly horizontal
 * gestures to the children.
 */
package com.example.iorgane.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 触摸移动的ScrollView.<br>
 *
 */
public class AbScrollView extends ScrollView {

	private View child;
	/**
	 * -1 means no touch point has been recorded in the current gesture.
	 */
	private float lastTouchY = -1;

	// 触点位置
	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;

	/**
	 * Empty while the child sits at its laid-out position; filled on the first edge drag of a
	 * gesture.
	 */
	private Rect originalRect = new Rect();

	public AbScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			child = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (child == null) {
			return super.onTouchEvent(ev);
		} else {
			handleTouchMove(ev);
			return super.onTouchEvent(ev);
		}
	}

	public void handleTouchMove(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				// With no recorded DOWN, the delta starts from y itself, so the first move gives
				// 0. Example: last 300 and y 280 give dy 20, which moves the child up 20 px,
				// following the finger.
				float dy = isUnset(lastTouchY) ? y : lastTouchY;
				dy -= y;
				lastTouchY = y;
				if (isAtEdge()) {
					if (originalRect.isEmpty()) {
						// Bounds are captured only once per displacement, so restoreLayout returns
						// to where the child was before the drag began.
						originalRect.set(child.getLeft(), child.getTop(),
								child.getRight(), child.getBottom());
					}
					child.layout(child.getLeft(), child.getTop() - (int) dy,
							child.getRight(), child.getBottom() - (int) dy);
				}

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (hasMoved()) {
					restoreLayout();
				}
				// Resetting lets the next gesture start without a stale delta.
				lastTouchY = -1;
				break;
			default:
				break;
		}
	}

	public void restoreLayout() {
		TranslateAnimation translate = new TranslateAnimation(0, 0,
				child.getTop(), originalRect.top);
		translate.setDuration(200);
		child.startAnimation(translate);

		// The final bounds are set right after the animation starts, so the child ends at its
		// original place whatever the animation shows.
		child.layout(originalRect.left, originalRect.top, originalRect.right,
				originalRect.bottom);
		// Emptying makes hasMoved false until the next edge drag.
		originalRect.setEmpty();
	}

	public boolean hasMoved() {
		return !originalRect.isEmpty();
	}

	// 判断界面的可视是否在边缘
	public boolean isAtEdge() {
		boolean result = false;
		int measuredHeight = child.getMeasuredHeight();
		int height = getHeight();
		// offset is the largest scroll value. Example: a 1500 px child in a 1000 px view is at an
		// edge only at scroll 0 or 500.
		int offset = measuredHeight - height;
		int currentScrollY = getScrollY();
		if ((currentScrollY == 0) || (currentScrollY == offset)) {
			result = true;
		}
		return result;
	}

	private boolean isUnset(float value) {
		return value == -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDx = totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			// Distances add up as absolute values over the whole gesture, so back-and-forth motion
			// still counts.
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// Example: 30 px across against 10 px down returns false, so the view does not take
			// the gesture and its child keeps the events.
			if (totalDx > totalDy)
				return false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
