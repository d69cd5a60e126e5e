package com.example.iorgane.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.iorgane.R;

/**
 * One row of the settings list, titled by the XML attribute settingTitle; a click goes to its
 * OnClickListener.
 */
public class SettingAutoView extends LinearLayout {

	public SettingAutoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.setting_auto_view, this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingAutoView);
		((TextView) findViewById(R.id.setting_title_txt)).setText(typedArray.getString(R.styleable.SettingAutoView_settingTitle));
		typedArray.recycle();
	}
}
