/*
 * Edits a cup name: the field starts with the "cup_name" extra, with the caret at its end. The
 * next button trims the text and rejects it when it is empty or over 12 length units; otherwise it
 * returns the name as "cupName" with result code 6 and finishes. Touches that reach the activity
 * hide the keyboard.
 */
package com.example.iorgane.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.iorgane.R;
import com.example.iorgane.ui.TitleAutoView;

public class CupNamedActivity extends Activity implements View.OnClickListener {
	private TitleAutoView titleView;
	private Button nextButton;
	private EditText nameEdit;
	private String cupName;

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cup_named);
		titleView = (TitleAutoView) findViewById(R.id.title_tav);
		titleView.setMyonclickListener(new TitleBackListener(this));
		nameEdit = (EditText) findViewById(R.id.cup_name_edt);
		nextButton = (Button) findViewById(R.id.next_btn);
		nextButton.setOnClickListener(this);
		String name = getIntent().getStringExtra("cup_name");
		// A missing extra gives null, which TextView shows as empty text.
		nameEdit.setText(name);
		moveCursorToEnd(nameEdit);
	}

	// 中文字符按2个长度计算
	public static int getNameLength(String s) {
		int valueLength = 0;
		// Each character is matched alone against U+0391 to U+FFE5, so Greek, CJK and full-width
		// characters all count 2; "ab杯" gives 1 + 1 + 2 = 4. A null string throws.
		String chinese = "[\u0391-\uFFE5]";
		for (int i = 0; i < s.length(); i++) {
			String temp = s.substring(i, i + 1);
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 让输入法消失
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Only touches that no child view consumed arrive here.
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	public void moveCursorToEnd(EditText editText) {
		Editable etext = editText.getText();

		CharSequence charSequence = etext;
		// EditText text is Editable, which is Spannable, so the caret is set at the text's length,
		// after the last character.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			cupName = nameEdit.getText().toString().trim();
			int len = getNameLength(cupName);
			if (TextUtils.isEmpty(cupName)) {
				Toast.makeText(this, R.string.name_can_not_be_empty,
						Toast.LENGTH_SHORT).show();
			} else if (len > 12) {
				Toast.makeText(this,
						R.string.cups_name_can_not_be_more_than_12_letters,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent data = new Intent();
				data.putExtra("cupName", cupName);
				setResult(6, data);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
