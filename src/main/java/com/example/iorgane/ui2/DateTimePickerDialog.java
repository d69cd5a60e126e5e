/*
 * Shows an AlertDialog that wraps a DatePicker and writes the chosen date, as yyyy-MM-dd, into a
 * caller's TextView. show() inflates the layout, seeds the picker from initialDate, builds the
 * dialog with confirm and cancel listeners, and then computes the first selectedDate. Every later
 * picker change recomputes selectedDate and copies it into the dialog title. The confirm listener
 * reads selectedDate from this object, so the dialog and its listeners share that one field.
 */
package com.example.iorgane.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.iorgane.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener
{
	private Activity activity = null;
	private String initialDate = null;
	private DatePicker datePicker = null;
	private AlertDialog dialog = null;

	String selectedDate;
	public DateTimePickerDialog(Activity activity, String initialDate)
	{
		super();
		this.activity = activity;
		this.initialDate = initialDate;
	}

	public void initDatePicker(DatePicker datePicker)
	{
		Calendar calendar = Calendar.getInstance();

		if(this.initialDate == null|| this.initialDate.equals(""))
		{
			initialDate = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH)
					+ calendar.get(Calendar.DAY_OF_MONTH) + calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE);
		}
		else
		{
			// A non-empty initialDate must be in yyyy-MM-dd form, or parseDate throws.
			calendar = this.parseDate(initialDate);
		}

		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				this);
	}

	public AlertDialog show(TextView tv)
	{
		LinearLayout row = (LinearLayout) this.activity.getLayoutInflater()
				.inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) row.findViewById(R.id.datepicker);

		this.initDatePicker(datePicker);
		dialog = new AlertDialog.Builder(this.activity).setTitle(this.initialDate)
				.setView(row)
				.setPositiveButton(R.string.set, new ConfirmClickListener(this, tv))
				.setNegativeButton(R.string.cancle, new CancelClickListener(this)).show();
		// This must run after dialog is assigned, since onDateChanged sets the dialog title. It
		// fills selectedDate before either button can be pressed.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Ignores its arguments and reads the picker directly, which is why show() and
		// onTimeChanged can call it with zeros.
		Calendar calendar = Calendar.getInstance();

		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker
				.getDayOfMonth());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 selectedDate = dateFormat.format(calendar.getTime());
		dialog.setTitle(selectedDate);
		
	}

	// 解析 yyyy-MM-dd 格式的日期
	private Calendar parseDate(String s) {
		Calendar calendar = Calendar.getInstance();
		// Uses fixed offsets: characters 0 to 3 are the year, 5 to 6 the month and 8 onward the
		// day. The month is reduced by one because Calendar months start at zero, so "03" becomes
		// 2.
		String year=s.substring(0, 4);
		String month=s.substring(5, 7);
		String day=s.substring(8,s.length());
		calendar.set(Integer.parseInt(year), Integer.parseInt(month)-1,
				Integer.parseInt(day));
		return calendar;
	}

}
