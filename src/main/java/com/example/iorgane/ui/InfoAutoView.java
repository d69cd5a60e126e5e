/*
 * A compound view that inflates a title/value layout into itself and fills both text views from
 * the infoTitle and infoValue XML attributes. A missing attribute is shown as empty text.
 */
package com.example.iorgane.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.iorgane.R;

public class InfoAutoView extends LinearLayout {

	private TextView titleView;
	private TextView dataView;

	public InfoAutoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.info_auto_view, this);
		titleView = (TextView) view.findViewById(R.id.title_txt);
		dataView = (TextView) view.findViewById(R.id.data_txt);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoAutoView);

		String titleText = typedArray.getString(R.styleable.InfoAutoView_infoTitle);
		String dataText  = typedArray.getString(R.styleable.InfoAutoView_infoValue);
		titleView.setText(emptyIfNull(titleText));
		dataView.setText(emptyIfNull(dataText));

		// Recycle only after the last read, because the array cannot be used once recycled.
		typedArray.recycle();

	}

	public String emptyIfNull(String text){
		return text == null ? "" : text;
	}
}
