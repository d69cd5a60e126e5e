/*
 * Password reset screen: the user enters a mobile number, a new password and an SMS code. Every
 * click first checks the network and, when offline, only shows a toast. The code button disables
 * itself and posts GetCodeSmsRequest; the reset button stops any countdown, validates the fields
 * in order and posts ModifyPasswordRequest. Requests are tagged with this activity so onDestroy
 * can cancel them, and replies go to listener classes that receive the activity.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import network.http.request.queue.RequestManager;

import com.android.volley.Request;
import com.example.iorgane.R;
import com.example.iorgane.ui2.NetworkUtil;

public class FindPassWordActivity extends Activity implements
		android.view.View.OnClickListener {

	ImageView accountImage, pwdImage, codeImage;
	EditText pwdEdit;
	private Button findPwdButton;
	private EditText accountEdit, codeEdit;
	private Button sendCodeButton;
	private CheckBox eyeCheck;
	private TextView promptText;
	/**
	 * Package-visible and never created in this class, so it can be null here; the null check in
	 * the reset branch allows for that.
	 */
	CodeCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 让输入法消失
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Any view's token works here, since every attached view in the activity shares the
		// window's token.
		imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	private void initViews() {
		eyeCheck = (CheckBox) findViewById(R.id.eye_img);
		codeImage = (ImageView) findViewById(R.id.verification_code_img);
		pwdImage = (ImageView) findViewById(R.id.pwd_img);
		accountImage = (ImageView) findViewById(R.id.account_img);
		promptText = (TextView) findViewById(R.id.prompt_txt);
		accountEdit = (EditText) findViewById(R.id.account_edt);
		pwdEdit = (EditText) findViewById(R.id.pwd_edt);
		codeEdit = (EditText) findViewById(R.id.verification_code_edt);
		sendCodeButton = (Button) findViewById(R.id.verification_code_btn);
		findPwdButton = (Button) findViewById(R.id.find_pwd_btn);
		sendCodeButton.setOnClickListener(this);
		findPwdButton.setOnClickListener(this);
		// 账号焦点变化事件
		accountEdit
				.setOnFocusChangeListener(new MobileFocusListener(this));
		// 明文或暗文密码切换的监听
		eyeCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(
						pwdEdit));
		// 密码焦点变化监听
		pwdEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		// 验证码焦点变化监听
		codeEdit.setOnFocusChangeListener(new CodeFocusListener(this));
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.no_net_str, Toast.LENGTH_SHORT)
					.show();
		} else {
			String mobile, pwd, code;
			switch (v.getId()) {
			case R.id.verification_code_btn:
				mobile = accountEdit.getText().toString().trim();
				// 判断手机号是否为空
				if (TextUtils.isEmpty(mobile)) {
					promptText.setText(R.string.input_correct_mobile);
				} else {
					// The button is disabled before the request is queued so that a second tap
					// cannot send another; in this class only CodeCountDownTimer.onFinish enables
					// it again.
					sendCodeButton.setEnabled(false);
					GetCodeSmsRequest codeSmsRequest = new GetCodeSmsRequest(
							this, Request.Method.POST,
							"https://www.watercup.example/Api/user.php?",
							new SendCodeListener(this),
							new SendCodeErrorListener(this), mobile);
					// Tagging with this activity lets RequestManager.cancelAll in onDestroy drop
					// the request if the screen closes first.
					RequestManager.addRequest(codeSmsRequest, this);

				}
				break;
			case R.id.find_pwd_btn:
				// 取消倒计时
				if (countDownTimer != null) {
					countDownTimer.cancel();
					// cancel stops the ticks without calling onFinish, so it is called by hand to
					// re-enable the code button and clear the prompt.
					countDownTimer.onFinish();
				}
				// 检查输入：手机号、密码、验证码是否填写，手机号是否合法
				mobile = accountEdit.getText().toString().trim();
				pwd = pwdEdit.getText().toString().trim();
				code = codeEdit.getText().toString().trim();
				// 判断手机号是否为空
				if (TextUtils.isEmpty(mobile)) {
					promptText.setText(R.string.input_correct_mobile);
				}
				// 判断手机号是否合法
				else if (!isValidMobile(mobile)) {
					promptText.setText(R.string.input_your_mobile);
				}
				// 判断密码是否为空
				else if (TextUtils.isEmpty(pwd)) {
					promptText.setText(R.string.input_pwd);
				}
				// 判断密码长度是否达到6位
				else if (pwd.length() < 6) {
					promptText.setText(R.string.pwd_lenght);
				}
				// 判断验证码是否为空
				else if (TextUtils.isEmpty(code)) {
					promptText.setText(R.string.input_code);
				}
				// 输入无误则提交重置密码请求
				else {
					ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest(
							this, Request.Method.POST,
							"https://www.watercup.example/Api/user.php?",
							new ResetPasswordResponseListener(this),
							new ResetPasswordErrorListener(this), mobile, pwd,
							code);
					RequestManager.addRequest(modifyPasswordRequest, this);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(this);
	}

	// 判断是否为合法手机号
	public boolean isValidMobile(String mobile) {
		if (TextUtils.isEmpty(mobile))
			return false;
		// Needs an 11-digit number that starts with 1 and then 3, 5 or 8; matches needs the whole
		// string to fit, so "15800000000" passes while "12800000000" or any 12-digit string fails.
		String regex = "[1][358]\\d{9}";
		return mobile.matches(regex);
	}

	// 数字倒计时
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs both when the countdown ends on its own and when the reset branch calls it
			// directly.
			sendCodeButton.setEnabled(true);
			promptText.setText("");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds come from integer division, so 45,300 ms left shows 45 between the two text
			// resources.
			promptText.setText(getString(R.string.input_code_left)
					+ millisUntilFinished / 1000
					+ getString(R.string.input_code_right));
		}
	}
}
