/*
 * Handles the date dialog's positive button by copying the owner's current selectedDate, a
 * yyyy-MM-dd string, into the text view given at construction.
 */
package com.example.iorgane.ui2;

import android.content.DialogInterface;
import android.widget.TextView;

class ConfirmClickListener implements DialogInterface.OnClickListener
	{

		private final TextView textView;
		final DateTimePickerDialog owner;

		ConfirmClickListener(final DateTimePickerDialog owner, TextView textView)
		{
			this.owner = owner;
			this.textView = textView;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// selectedDate is non-null here, because show() computes it once before either button
			// can be pressed.
			textView.setText(owner.selectedDate);
		}
	}
