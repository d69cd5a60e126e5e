/*
 * Title-bar back callback that closes the add-friends activity by calling finish on it.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class AddFriendsBackListener implements TitleAutoView.TitleBackListener {
	final AddFriendsActivity activity;
	
	AddFriendsBackListener(AddFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBack() {
		activity.finish();
	}
}
