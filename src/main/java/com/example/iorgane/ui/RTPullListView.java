/*
 * A ListView with a pull-down header that triggers a refresh callback. The header is measured
 * once, hidden by a negative top padding equal to its height, and added as a non-selectable
 * header. The state field moves among 3 (idle), 1 (pulling), 0 (pulled far enough to release) and
 * 2 (refreshing). Each move compares the drag distance divided by RATIO with headerHeight, and
 * updateHeaderState redraws arrow, progress bar and text for the current state. Pulling is active
 * only once setonRefreshListener has been called, and after a refresh the caller must call
 * onRefreshComplete to return to idle.
 */
package com.example.iorgane.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.iorgane.R;

import java.util.Date;

public class RTPullListView extends ListView implements AbsListView.OnScrollListener{

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private LayoutInflater   inflater;
	private LinearLayout     headerView;
	private TextView		 tipsText;
	private TextView         lastUpdatedText;
	private ImageView        arrowImage;
	private ProgressBar		 progressBar;
	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean			 touchStarted;
	private RotateAnimation  rotateDownAnimation;
	private RotateAnimation  rotateUpAnimation;
	/**
	 * Set on entering state 0, so a later return to state 1 plays the downward arrow rotation;
	 * cleared when used and at the end of each gesture.
	 */
	private boolean          flipPending;
	// 拉动过程中ListView中显示的第一个item
	private int              firstVisibleItem;
	// 拉动过程中ListView中显示的最后一个item
	private int              lastVisibleItem;
	// 拉动过程中在当前屏显示的item数
	private int              visibleItemCount;
	private int              state;
	private int              headerHeight;
	private int              startY;
	/**
	 * When false, onScroll snaps the list back to the header whenever item 1 becomes the first
	 * visible row; it is reset to true on the next DOWN at the top.
	 */
	private boolean			 allowAutoScroll;
	private RefreshListener	 refreshListener;
	private boolean			 refreshEnabled;

	public RTPullListView(Context context) {
		super(context);
		init(context);
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.pulllist_head,
				null);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

		//
		// 此处测量这个view的目的是为了取headerHeight的值，这个值在onTouch function里
		// 用来控制刷新列表滚动距离上的判断
		//
		measureHeader(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// A top padding of minus the header height hides the header while keeping it at list
		// position 0.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// The header takes position 0, so firstVisibleItem == 0 means the header row is at the
		// top.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		//
		// 以下部分声明header中箭头的旋转动画
		//
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);
		// Starts idle with pulling disabled until a listener is registered.
		state = 3;
		refreshEnabled = false;
		allowAutoScroll = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisiblePosition;
		this.lastVisibleItem = firstVisiblePosition + visibleItemCount - 1;
		this.visibleItemCount = visibleItemCount;
		if (this.firstVisibleItem == 1 && !allowAutoScroll) {
			setSelection(0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		return;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener the list behaves as a plain ListView.
		if (!refreshEnabled)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is recorded only when the header row is at the top; otherwise MOVE
			// records it once the top is reached.
			if (firstVisibleItem == 0 && !touchStarted) {
				touchStarted = true;
				allowAutoScroll = true;
				startY = (int) event.getY();
				Log.v("RTPullListView",
						"\u5728down\u65f6\ufffd?\ufffd\u8bb0\u5f55\u5f53\u524d\u4f4d\u7f6e\ufffd??");
			}
			break;

		case MotionEvent.ACTION_UP:
			// While refreshing, releasing the finger changes nothing.
			if (state == 2 || state == 4){
				;
			}
			else
			if (state == 1) {
				state = 3;
				updateHeaderState();
				Log.v("RTPullListView",
						"\u7531\u4e0b\u62c9\u5237\u65b0\u72b6\u6001\uff0c\u5230done\u72b6\ufffd??");
			}
			// Releasing beyond the threshold switches to refreshing and then calls the listener.
			if (state == 0) {
				state = 2;
				updateHeaderState();
				fireRefresh();
				Log.v("RTPullListView", "\u7531\u677e\ufffd?\u5237\u65b0\u72b6\ufffd?\ufffd\uff0c\u5230done\u72b6\ufffd??");
			}
			touchStarted = false;
			flipPending = false;
			break;

		case MotionEvent.ACTION_MOVE:
			int nowY = (int) event.getY();
			// This lets a pull begin partway through a gesture that reached the top by scrolling.
			if (!touchStarted && firstVisibleItem == 0) {
				Log.v("RTPullListView", "\u5728move\u65f6\ufffd?\ufffd\u8bb0\u5f55\u4e0b\u4f4d\u7f6e");
				touchStarted = true;
				startY = nowY;
			}
			// Moves are ignored while refreshing, so the header stays fixed.
			if (state != 2	&& touchStarted && state != 4) {
				if (state == 0) {
					setSelection(0);
					// Example: headerHeight 60, startY 100, nowY 250 gives 150/3 = 50, which is
					// below 60 and positive, so the state drops back to pulling.
					if ((nowY - startY) / RATIO < headerHeight
							&& (nowY - startY) > 0) {
						state = 1;
						updateHeaderState();
						Log.v("RTPullListView", "\u7531\u677e\ufffd?\u5237\u65b0\u72b6\ufffd?\ufffd\u8f6c\u53d8\u5230\u4e0b\u62c9\u5237\u65b0\u72b6\ufffd??");
					} else if (nowY - startY <= 0) {
						state = 3;
						updateHeaderState();
						Log.v("RTPullListView", "\u7531\u677e\ufffd?\u5237\u65b0\u72b6\ufffd?\ufffd\u8f6c\u53d8\u5230done\u72b6\ufffd??");
					}
				}
				if (state == 1) {
					setSelection(0);
					// Integer division: nowY 290 gives 190/3 = 63, which is at least 60, so the
					// state becomes ready to release.
					if ((nowY - startY) / RATIO >= headerHeight) {
						state = 0;
						flipPending = true;
						updateHeaderState();
						Log.v("RTPullListView", "\u7531done\u6216\ufffd?\ufffd\u4e0b\u62c9\u5237\u65b0\u72b6\u6001\u8f6c\u53d8\u5230\u677e\u5f00\u5237\u65b0");
					} else if (nowY - startY <= 0) {
						state = 3;
						updateHeaderState();
						// Dragging back above the start point cancels the pull and turns on the
						// snap-back in onScroll.
						allowAutoScroll = false;
						Log.v("RTPullListView", "\u7531DOne\u6216\ufffd?\ufffd\u4e0b\u62c9\u5237\u65b0\u72b6\u6001\u8f6c\u53d8\u5230done\u72b6\ufffd??");

					}
				}
				if (state == 3) {
					if (nowY - startY > 0) {
						state = 1;
						updateHeaderState();
					}
				}
				if (state == 1) {
					// Example: a 150 px drag gives -60 + 50 = -10, so 50 px of the header shows.
					headerView.setPadding(0, -1	* headerHeight + (nowY - startY) / RATIO, 0, 0);
				}
				if (state == 0) {
					// This is the same formula as for pulling; here the padding is 0 or more, so
					// the header shows fully with extra space above.
					headerView.setPadding(0, (nowY - startY) / RATIO - headerHeight, 0, 0);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (state == 0 || state == 1) {
				state = 3;
				updateHeaderState();
			}
			touchStarted = false;
			flipPending = false;
			break;

		default:
			break;
		}

		// The superclass always gets the event, so normal scrolling continues during a pull.
		return super.onTouchEvent(event);
	}

	private void updateHeaderState() {
		switch (this.state) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);

			// Clearing first restarts the rotation from the start even if an earlier one is still
			// running.
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUpAnimation);
			tipsText.setText(getResources().getString(
					R.string.release_to_refresh));
			Log.v("RTPullListView", "\u5f53\u524d\u72b6\ufffd?\ufffd\uff0c\u677e\u5f00\u5237\u65b0");
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// The reverse rotation plays only when coming back from state 0; a fresh pull just
			// shows the arrow.
			if (flipPending) {
				flipPending = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDownAnimation);
				tipsText.setText(getResources().getString(
						R.string.pull_to_refresh));
			} else {
				tipsText.setText(getResources().getString(
						R.string.pull_to_refresh));
			}
			Log.v("RTPullListView", "\u5f53\u524d\u72b6\ufffd?\ufffd\uff0c\u4e0b\u62c9\u5237\u65b0");
			break;
		case 2:
			// Zero padding keeps the whole header visible while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(getResources().getString(R.string.refreshing));
			lastUpdatedText.setVisibility(View.VISIBLE);
			Log.v("RTPullListView", "\u5f53\u524d\u72b6\ufffd??,\u6b63\u5728\u5237\u65b0...");
			break;
		case 3:
			// Idle hides the header again and resets the arrow image.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.pulltorefresh);
			tipsText.setText(getResources().getString(R.string.pull_to_refresh));
			lastUpdatedText.setVisibility(View.VISIBLE);
			Log.v("RTPullListView", "\u5f53\u524d\u72b6\ufffd?\ufffd\uff0cdone");
			break;
		default:
			break;
		}
	}

	public void setonRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Registering a listener is the only thing that enables pull handling.
		refreshEnabled = true;
	}

	public interface RefreshListener {
		public void onRefresh();
	}

	public void onRefreshComplete() {
		state = 3;
		// The last-updated text gets the current time before the header is hidden again.
		lastUpdatedText.setText(getResources().getString(R.string.updating) + new Date().toLocaleString());
		updateHeaderState();
		invalidateViews();
		// Scrolls back to position 0, the now-hidden header.
		setSelection(0);
	}

	private void fireRefresh() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	private void measureHeader(View child) {
		// With no layout params on the header, wrap-content height with match-parent width is
		// assumed.
		android.view.ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
			p = new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		// The zero parent spec puts no real limit on width; only the measured height is used, for
		// headerHeight.
		int childWidthSpec = android.view.ViewGroup.getChildMeasureSpec(0, 0,
				p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; otherwise the unspecified spec reports the
		// header's natural height.
		if (lpHeight > 0)
			childHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(
					lpHeight, MeasureSpec.EXACTLY);
		else
			childHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setAdapter(BaseAdapter adapter) {
		// The timestamp is set when the adapter is first attached, so the header shows a time
		// before any refresh.
		lastUpdatedText.setText(getResources().getString(R.string.updating) + new Date().toLocaleString());
		super.setAdapter(adapter);
	}
}
