/*
 * Draws a rounded track, green when on and grey when off, with a white knob at the matching end.
 * The checked flag is the only state; a tap through performClick and a call to setOnChecked both
 * change it, repaint and notify the listener.
 */
package com.example.iorgane.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-state switch: a tap toggles it; setOnChecked sets the state and tells the listener.
 */
public class SwitchButton extends View {

	public interface SwitchCheckListener {
		void onCheckedChanged(SwitchButton switchButton, boolean isChecked);
	}

	private boolean checked;
	private SwitchCheckListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnCheckedChangeListener(SwitchCheckListener listener) {
		this.listener = listener;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Notifies the listener on every call, even when the value does not change, and does so
	 * synchronously on the caller's thread.
	 */
	public void setOnChecked(boolean checked) {
		this.checked = checked;
		invalidate();
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	@Override
	public boolean performClick() {
		// Flips the state before super.performClick, so any OnClickListener already sees the new
		// value.
		setOnChecked(!checked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 52×30 dp; at density 2 that is 104×60 px, and resolveSize lets an exact or
		// smaller parent size win.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the height is both the track's corner radius and the knob's centre offset, which
		// gives fully round ends.
		float radius = getHeight() / 2f;
		track.set(0, 0, getWidth(), getHeight());
		paint.setColor(checked ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		// The knob is inset by 3 px: in a 104×60 view its radius is 27, centred at x 30 when off
		// and x 74 when on.
		canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 3, paint);
	}
}
