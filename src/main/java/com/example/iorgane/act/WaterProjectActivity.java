/*
 * Lets the user keep the recommended daily amount or type a custom one. HomeFragment reads the
 * saved value as its target. onCreate restores the saved value into the radio group and the input
 * field. onClick saves amountText when customSelected is set, otherwise "1860", and then closes
 * the screen.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iorgane.R;
import com.example.iorgane.ui.TitleAutoView;

/**
 * 饮水计划: the recommended 1860 ml or a custom daily amount, kept as "water_project".
 */
public class WaterProjectActivity extends Activity implements View.OnClickListener {

	boolean customSelected;
	TextView promptText;
	LinearLayout inputLayout;
	EditText amountEdit;
	String amountText = "";
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_project);
		prefs = getSharedPreferences("iorgane", Context.MODE_PRIVATE);
		TitleAutoView titleView = (TitleAutoView) findViewById(R.id.title_tav);
		titleView.setMyonclickListener(new WaterProjectBackListener(this));
		promptText = (TextView) findViewById(R.id.prompt_txt);
		inputLayout = (LinearLayout) findViewById(R.id.input_lin);
		amountEdit = (EditText) findViewById(R.id.amount_edt);
		// Both listeners are attached before the saved value is restored below, so they are
		// notified of the restored text and of the initial check.
		amountEdit.addTextChangedListener(new WaterAmountWatcher(this));
		findViewById(R.id.save_btn).setOnClickListener(this);
		RadioGroup group = (RadioGroup) findViewById(R.id.water_radioGroup);
		group.setOnCheckedChangeListener(new WaterProjectRadioListener(this));
		String amount = prefs.getString("water_project", "1860");
		// Only the exact string "1860" counts as recommended, so a custom entry of 1860 also
		// reopens as recommended.
		if (amount.equals("1860")) {
			group.check(R.id.recommend_btn);
		} else {
			amountEdit.setText(amount);
			moveCursorToEnd(amountEdit);
			group.check(R.id.custom_btn);
		}
	}

	public void moveCursorToEnd(EditText editText) {
		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			// Places the cursor after the restored digits, for example at 4 for "2000".
			Selection.setSelection((Spannable) text, text.length());
		}
	}

	@Override
	public void onClick(View v) {
		String amount = customSelected ? amountText : "1860";
		// An empty custom amount shows a toast and keeps the screen open without saving.
		if (TextUtils.isEmpty(amount)) {
			Toast.makeText(this, R.string.unreasonable_amount_of_water_that_you_enter,
					Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("water_project", amount);
		// commit writes synchronously, so the value is stored before the screen closes.
		editor.commit();
		finish();
	}
}
