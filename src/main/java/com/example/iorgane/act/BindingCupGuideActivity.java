/*
 * Guide screen shown before a cup is bound: the bind button and the buy text both send clicks to
 * onClick, which switches on the view id. The button swaps this screen for BoundWaterCupActivity,
 * and the text opens a web address through an implicit VIEW intent.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.iorgane.R;
import com.example.iorgane.ui.TitleAutoView;

public class BindingCupGuideActivity extends Activity implements
		android.view.View.OnClickListener {

	private TitleAutoView titleView;
	private Button boundButton;
	private TextView buyCupText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_cup_guide);
		titleView = (TitleAutoView) findViewById(R.id.title_tav);
		boundButton = (Button) findViewById(R.id.bound_btn);
		boundButton.setOnClickListener(this);
		buyCupText = (TextView) findViewById(R.id.buy_cup_txt);
		buyCupText.setOnClickListener(this);
		buyCupText.setOnClickListener(this);
		titleView.setMyonclickListener(new BindingCupGuideBackListener(this));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bound_btn:
			// Finishing first drops this guide from the back stack, so pressing back on the
			// binding screen does not return here.
			finish();
			startActivity(new Intent(this, BoundWaterCupActivity.class));
			break;
		case R.id.buy_cup_txt:
			Intent intent = new Intent();
			// Any installed app that handles VIEW for an http address, usually a browser, receives
			// this intent.
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://www.watercup.example");
			intent.setData(content_url);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
