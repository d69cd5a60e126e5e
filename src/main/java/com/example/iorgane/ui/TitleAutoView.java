/*
 * Inflates title_auto_view into itself and forwards taps on title_back_txt to whichever
 * TitleBackListener was last set through setMyonclickListener.
 */
package com.example.iorgane.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.iorgane.R;

/**
 * The title bar: a back arrow and the title from the XML attribute titleText.
 */
public class TitleAutoView extends LinearLayout {

	public interface TitleBackListener {
		void onBack();
	}

	private TitleBackListener backListener;

	public TitleAutoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.title_bar);
		View.inflate(context, R.layout.title_auto_view, this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleAutoView);
		((TextView) findViewById(R.id.title_name_txt)).setText(typedArray.getString(R.styleable.TitleAutoView_titleText));
		// The TypedArray is recycled right after its single read; reading it after recycling would
		// fail.
		typedArray.recycle();
		findViewById(R.id.title_back_txt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that come before a listener is set are ignored rather than raising an
				// error.
				if (backListener != null) {
					backListener.onBack();
				}
			}
		});
	}

	public void setMyonclickListener(TitleBackListener listener) {
		this.backListener = listener;
	}
}
