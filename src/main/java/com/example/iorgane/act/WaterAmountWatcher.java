/*
 * Limits the activity's amount field to four characters and keeps the last accepted text in the
 * activity's amountText.
 */
package com.example.iorgane.act;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.example.iorgane.R;

class WaterAmountWatcher implements TextWatcher {
	final WaterProjectActivity activity;

	WaterAmountWatcher(WaterProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A fifth character restores the saved text: "1234" followed by "5" puts back "1234" and
		// moves the cursor to the end. setText raises this callback again, which then finds four
		// characters and saves them.
		if (activity.amountEdit.getText().toString().length() > 4) {
			activity.amountEdit.setText(activity.amountText);
			activity.moveCursorToEnd(activity.amountEdit);
			Toast.makeText(activity.getBaseContext(),
					R.string.unreasonable_amount_of_water_that_you_enter,
					Toast.LENGTH_SHORT).show();

		} else {
			activity.amountText = s.toString();
		}
	}
}
