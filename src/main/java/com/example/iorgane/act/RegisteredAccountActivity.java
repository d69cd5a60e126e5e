/*
 * Registers an account from a mobile number, a password and an SMS verification code. Any click
 * first checks the network. The code button then sends a code request for a non-empty number and
 * disables itself. The register button validates its inputs in a fixed order and only then queues
 * the insert request, passing the account and password to the response listener. Focus,
 * password-visibility and countdown behaviour sit in helper classes that get this activity or a
 * field. The prompt TextView is the single place where errors and the countdown are shown.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.android.volley.Request;
import com.example.iorgane.R;
import com.example.iorgane.ui2.NetworkUtil;

import network.http.request.queue.RequestManager;

/**
 * 账号注册页面
 *
 */
public class RegisteredAccountActivity extends Activity implements
		View.OnClickListener {

	private EditText accountEdit;// 手机号输入框
	/**
	 * Fields without private are reachable from other classes in this package, such as the
	 * listeners that receive this activity.
	 */
	EditText pwdEdit;// 密码输入框
	private EditText verificationCodeEdit;// 验证码输入框
	private CheckBox eyeCheckBox;// 显示密码按钮
	ImageView accountIcon;
	ImageView pwdIcon;
	ImageView verificationIcon;
	private Button verificationCodeButton;// 获取验证码按钮
	private CheckBox serviceCheckBox;// 服务条款按钮
	private Button registButton;// 注册按钮
	private TextView promptText;// 提示框
	/**
	 * May be null; the register click touches it only when it is non-null.
	 */
	CodeCountdownTimer countDownTimer;// 验证码获取倒计时
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered_account);
		initViews();
	}

	// 触摸事件，点击输入框外区域关闭键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes reach this method and hide the soft keyboard. Any view's
		// window token in this window would do; the account field's is used.
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	// 初始化视图
	private void initViews() {

		// 数据缓存
		prefs = getSharedPreferences("iorgane", Context.MODE_PRIVATE);

		// 显示密码选项按钮
		eyeCheckBox = (CheckBox) findViewById(R.id.eye_img);

		// 验证码图标
		accountIcon = (ImageView) findViewById(R.id.verification_code_img);

		// 密码图标
		pwdIcon = (ImageView) findViewById(R.id.pwd_img);

		// 手机号图标
		verificationIcon = (ImageView) findViewById(R.id.account_img);

		// 提示信息
		promptText = (TextView) findViewById(R.id.prompt_txt);

		// 手机号输入框
		accountEdit = (EditText) findViewById(R.id.account_edt);

		// 密码输入框
		pwdEdit = (EditText) findViewById(R.id.pwd_edt);

		// 验证码输入框
		verificationCodeEdit = (EditText) findViewById(R.id.verification_code_edt);

		// 获取验证码按钮
		verificationCodeButton = (Button) findViewById(R.id.verification_code_btn);

		// 服务和隐私协议
		serviceCheckBox = (CheckBox) findViewById(R.id.service_checkbox);

		// 注册按钮
		registButton = (Button) findViewById(R.id.regist_btn);

		verificationCodeButton.setOnClickListener(this);

		registButton.setOnClickListener(this);

		// 手机号输入框焦点变化监听
		accountEdit
				.setOnFocusChangeListener(new RegisteredMobileFocusListener(
						this));

		// 显示输入密码的按钮
		eyeCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(
				pwdEdit));

		// 输入密码框焦点变化监听
		pwdEdit.setOnFocusChangeListener(new RegisteredPasswordFocusListener(
				this));

		// 验证码输入框焦点监听
		verificationCodeEdit
				.setOnFocusChangeListener(new RegisteredVerificationCodeFocusListener(
						this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(RegisteredAccountActivity.this);
	}

	@Override
	public void onClick(View v) {
		// 检查网络连接
		boolean result = NetworkUtil
				.isNetworkAvailable(RegisteredAccountActivity.this);

		// With no network, neither button does anything beyond the toast.
		if (!result) {
			Toast.makeText(this, R.string.no_net_str, Toast.LENGTH_SHORT)
					.show();
		} else {

			switch (v.getId()) {
			// 获取验证码
			case R.id.verification_code_btn:

				String mobiles = accountEdit.getText().toString().trim();

				// Sending a code needs only a non-empty number, not one that passes isValidPhone.
				// The button stays disabled until a countdown's onFinish enables it again.
				if (TextUtils.isEmpty(mobiles)) {
					promptText.setText(R.string.input_correct_mobile);
				} else {
					// 设置获取验证码按钮不可点击
					verificationCodeButton.setEnabled(false);
					// 向服务器请求验证码
					RequestManager.addRequest(new GetCodeSmsRequest(this, Request.Method.POST,
							"http://www.smartcup.example/Api/user.php?",
							new GetCodeResponseListener(
									this), new GetCodeErrorListener(this),
							mobiles), this);
				}
				break;

			// 注册
			case R.id.regist_btn:
				// cancel alone does not call onFinish, so it is called by hand to re-enable the
				// code button and clear the prompt before validation may write a new message.
				if (countDownTimer != null) {// 请求服务器注册时将验证码时间终止
					countDownTimer.cancel();
					countDownTimer.onFinish();
				}
				String accountString = accountEdit.getText().toString().trim();

				String pwd = pwdEdit.getText().toString().trim();

				String verificationCode = verificationCodeEdit.getText()
						.toString().trim();

				// Checks run in this order and stop at the first failure: empty number, number
				// failing isValidPhone, empty password, password under 6 characters, empty code,
				// unchecked terms box. Only when all pass is the insert request queued.
				if (TextUtils.isEmpty(accountString)) { // 手机号为空时
					promptText.setText(R.string.input_correct_mobile);
				} else if (!isValidPhone(accountString)) { // 无效手机号
					promptText.setText(R.string.input_your_mobile);
				} else if (TextUtils.isEmpty(pwd)) {// 密码为空
					promptText.setText(R.string.input_pwd);

				} else if (pwd.length() < 6) {// 密码长度不能小于6位数
					// The length is taken after trim, so "12345" fails and "abcdef" passes.
					promptText.setText(R.string.pwd_lenght);

				} else if (TextUtils.isEmpty(verificationCode)) {// 验证码为空时
					promptText.setText(R.string.input_code);

				}
				// 未选中服务和隐私协议时
				else if (!serviceCheckBox.isChecked()) {
					promptText.setText(R.string.read_service_str);
				} else {

					// 向服务器发送注册数据
					RequestManager.addRequest(new InsertUserRequest(this, Request.Method.POST,
							"http://www.smartcup.example/Api/user.php?",
							new RegisterResponseListener(
									this, accountString, pwd),
							new RegisterErrorListener(this), verificationCode,
							accountString, pwd), this);

				}

				break;
			}

		}
	}

	// 验证手机号是否有效
	public boolean isValidPhone(String phNum) {
		if (TextUtils.isEmpty(phNum)) {
			return false;
		}

		// Accepts exactly 11 digits that start with 1 followed by 3, 5 or 8. For example,
		// 13912345678 matches, while 12912345678 and a 10-digit number do not.
		return phNum.matches("[1][358]\\d{9}");

	}

	/**
	 * Uses the outer activity's button and prompt, so it must be used only while this activity's
	 * views exist.
	 */
	class CodeCountdownTimer extends CountDownTimer {
		/**
		 * 
		 * @param millisInFuture
		 *            开始计时时间
		 * @param countDownInterval
		 *            每次间隔时间
		 */
		public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 计时完毕时触发
		@Override
		public void onFinish() {
			// Runs both at natural expiry and when the register click calls it by hand.
			verificationCodeButton.setEnabled(true);
			promptText.setText("");
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Shows whole seconds left, cut down by integer division. At 59,999 ms left, for
			// example, 59 appears between the two string resources.
			promptText.setText(new StringBuilder()
					.append(getString(R.string.input_code_left))
					.append(millisUntilFinished / 1000)
					.append(getString(R.string.input_code_right)).toString());

		}

	}

}
