package circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the circular progress bar library the home screen was built with (no registry
 * serves it): a ring whose arc shows the progress (0..1) and a tick at the marker's progress.
 * Only the members the app calls.
 */
public class CircleProgressBar extends View {
	private float progress;
	private float markerProgress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setMarkerProgress(float markerProgress) {
		this.markerProgress = markerProgress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.rgb(220, 228, 236));
		canvas.drawArc(ring, 0, 360, false, paint);
		paint.setColor(Color.rgb(255, 128, 0));
		canvas.drawArc(ring, -90, 360 * progress, false, paint);
		paint.setColor(Color.rgb(60, 60, 60));
		canvas.drawArc(ring, -90 + 360 * markerProgress - 1, 2, false, paint);
	}
}
