/*
 * Switches the cup-binding screen between list mode and scan mode when the radio selection
 * changes, by hiding one of the activity's two fragments and showing the other in the container
 * with id lin. It reads and writes the activity's fields directly, so the activity must have
 * created both fragments, the fragment manager and the text views before the group can fire.
 */
package com.example.iorgane.act;

import android.view.View;
import android.widget.RadioGroup;

import com.example.iorgane.R;

class BoundCupRadioListener implements RadioGroup.OnCheckedChangeListener {
	final BoundWaterCupActivity activity;

	BoundCupRadioListener(BoundWaterCupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// List mode swaps fragments only when the list fragment is already attached; otherwise
		// only the texts change.
		case R.id.search_btn:
			activity.searchText.setVisibility(View.VISIBLE);
			activity.promptText.setText(R.string.please_select_your_cup);
			if (activity.cupListFragment.isAdded()) {
				activity.fragmentTransaction = activity.fragmentManager
						.beginTransaction();
				activity.fragmentTransaction
						.hide(activity.waterCupFragment)
						.show(activity.cupListFragment).commit();
			}
			break;
		case R.id.sacn_btn:
			activity.searchText.setVisibility(View.INVISIBLE);
			activity.promptText
					.setText(R.string.please_align_the_two_dimensional_code_on_the_packaging);
			// The scan fragment is added to the container on its first selection and only shown
			// after that, so it is never added twice.
			if (activity.waterCupFragment.isAdded()) {
				activity.fragmentTransaction = activity.fragmentManager
						.beginTransaction();
				activity.fragmentTransaction
						.hide(activity.cupListFragment)
						.show(activity.waterCupFragment).commit();
			} else {
				activity.fragmentTransaction = activity.fragmentManager
						.beginTransaction();
				activity.fragmentTransaction
						.hide(activity.cupListFragment)
						.add(R.id.lin, activity.waterCupFragment).commit();
			}
			break;
		default:
			break;
		}
	}
}
