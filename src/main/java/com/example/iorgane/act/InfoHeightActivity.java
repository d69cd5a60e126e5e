/*
 * Height picker: the user scrolls an ObservableHorizontalScrollView whose touch and scroll-stop
 * listeners receive this activity. Save returns the current text of heightValue as "data" with
 * result code 5. The head image depends on the "sex" extra.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.iorgane.R;
import com.example.iorgane.ui.ObservableHorizontalScrollView;
import com.example.iorgane.ui.TitleAutoView;

public class InfoHeightActivity extends Activity implements
		android.view.View.OnClickListener {

	private TitleAutoView titleView;
	private Button saveButton;
	Context context;
	private ImageView headImage;
	TextView heightValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_height);
		context = this;
		headImage = (ImageView) findViewById(R.id.userinfo_head_2);
		String sex = getIntent().getStringExtra("sex");
		// The caller must send a "sex" extra; only text equal to the nv string picks userinfo_nv,
		// and any other value picks userinfo_nan.
		if (sex.equals(this.getString(R.string.nv))) {
			headImage.setImageResource(R.drawable.userinfo_nv);
		} else {
			headImage.setImageResource(R.drawable.userinfo_nan);
		}
		titleView = (TitleAutoView) findViewById(R.id.title_tav);
		titleView.setMyonclickListener(new InfoHeightBackListener(this));
		heightValue = (TextView) findViewById(R.id.weight_value);
		saveButton = (Button) findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);
		ObservableHorizontalScrollView scrollView = (ObservableHorizontalScrollView) findViewById(R.id.weight_scrollview);
		scrollView
				.setOnTouchListener(new InfoHeightTouchListener(this,
						scrollView));
		scrollView.setOnScrollStopListener(new InfoHeightScrollListener(this));
	}

	/**
	 * Divides px by density and rounds with +0.5f, so 30 at density 2.0 gives 15.
	 */
	public static int pxToDp(Context context, float px) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int dp = (int) (px / displayMetrics.density + 0.5f);
		return dp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			// Passed back unparsed, as whatever the view shows at the moment of the tap.
			String data = heightValue.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("data", data);
			// Code 5 sets this result apart from the weight screen's 4 and the cup name screen's
			// 6.
			setResult(5, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
