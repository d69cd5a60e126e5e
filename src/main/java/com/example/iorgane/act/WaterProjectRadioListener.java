/*
 * Switches the activity between recommended and custom modes. Recommended hides the prompt and
 * input row and clears customSelected; custom shows both and sets customSelected.
 */
package com.example.iorgane.act;

import android.view.View;
import android.widget.RadioGroup;

import com.example.iorgane.R;

class WaterProjectRadioListener implements RadioGroup.OnCheckedChangeListener {
	final WaterProjectActivity activity;

	WaterProjectRadioListener(WaterProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.recommend_btn:
			activity.customSelected =false;
			activity.promptText.setVisibility(View.GONE);
			activity.inputLayout.setVisibility(View.GONE);
			break;
		case R.id.custom_btn:
			activity.promptText.setVisibility(View.VISIBLE);
			activity.inputLayout.setVisibility(View.VISIBLE);
			activity.customSelected =true;
			break;
		default:
			break;
		}
	}
}
