/*
 * Handles the date dialog's negative button by doing nothing, so the target text view keeps its
 * old value while AlertDialog closes itself.
 */
package com.example.iorgane.ui2;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
	{
		final DateTimePickerDialog owner;
		CancelClickListener(final DateTimePickerDialog owner)
		{
			this.owner = owner;
		}
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
		}
	}
