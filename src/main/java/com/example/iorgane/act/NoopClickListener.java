/*
 * A dialog button for SceneModeActivity that changes nothing, so pressing it only closes the
 * dialog.
 */
package com.example.iorgane.act;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
	final SceneModeActivity activity;

	NoopClickListener(SceneModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
