/*
 * Shows the account login screen. On every resume it refills the account and password fields from
 * the "iorgane" preferences. The login button checks for a network and non-empty input, then
 * queues a POST login request through the shared RequestManager. While that request runs, a
 * full-screen popup covers the screen. A 20-second timer closes the popup with a timeout toast if
 * it is still up, and a separate 4-second timer makes the login button clickable again. The
 * register and password-recovery buttons only start their activities.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.example.iorgane.R;
import com.example.iorgane.model.UserInfo;
import com.example.iorgane.ui2.NetworkUtil;

//---------------------------------Login---------------------------------------//

/**
 * 用户登陆界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText accountEdit;// 账号
	private EditText pwdEdit;// 密码
	Button loginBtn;// 登录
	private Button registBtn;// 注册
	private Button retrievePasswordBtn;// 找回密码
	ImageView accountImg;
	ImageView pwdImg;
	SharedPreferences prefs;
	PopupWindow loggingInPopup;
	UserInfo userInfo;
	private TextView promptText;
	RelativeLayout rootLayout;
	RelativeLayout logoLayout;
	LoginTimeoutTimer timeoutTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 初始化界面
		initViews();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes hides the soft keyboard; the account field's
		// window token serves both fields because they share this activity's window.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	private void initViews() {
		logoLayout = (RelativeLayout) findViewById(R.id.logo_rl);
		rootLayout = (RelativeLayout) findViewById(R.id.rl);
		// Same preference file that PersonalInfoActivity reads, holding the stored "user_name" and
		// "password".
		prefs = getSharedPreferences("iorgane", Context.MODE_PRIVATE);
		pwdImg = (ImageView) findViewById(R.id.pwd_img);
		accountImg = (ImageView) findViewById(R.id.account_img);
		promptText = (TextView) findViewById(R.id.prompt_txt);
		accountEdit = (EditText) findViewById(R.id.account_edt);
		pwdEdit = (EditText) findViewById(R.id.pwd_edt);
		registBtn = (Button) findViewById(R.id.regist_btn);
		retrievePasswordBtn = (Button) findViewById(R.id.retrieve_password_btn);
		loginBtn = (Button) findViewById(R.id.login_btn);
		registBtn.setOnClickListener(this);
		retrievePasswordBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);

		// 实例化焦点获取/失去监听器
		accountEdit.setOnFocusChangeListener(new LoginNameFocusListener(this));
		pwdEdit.setOnFocusChangeListener(new LoginPwdFocusListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from registration or password recovery replaces
		// whatever was typed with the stored values; with nothing stored both fields become empty.
		accountEdit.setText(prefs.getString("user_name", ""));
		pwdEdit.setText(prefs.getString("password", ""));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same activity object that addRequest receives as its second argument, pairing
		// the cancel with the requests queued from this screen.
		network.http.request.queue.RequestManager.cancelAll(this);
	}

	public void login() {
		LoginUserInfoRequest loginRequest = new LoginUserInfoRequest(this, Request.Method.POST,
				"http://www.cupapi.example/Api/user.php?", new LoginUserInfoResponseListener(this),
				new LoginUserInfoErrorListener(this));
		network.http.request.queue.RequestManager.addRequest(loginRequest, this);
	}

	public void showLoggingInPopup(String msg) {
		View contentView = View.inflate(this, R.layout.popw_bingding_item,
				null);
		TextView description = (TextView) contentView
				.findViewById(R.id.title_desc);
		description.setText(msg);
		// The popup takes the root layout's current size so it covers the whole screen; this needs
		// layout to have run, otherwise both sizes are 0.
		loggingInPopup = new PopupWindow(contentView, rootLayout.getWidth(),
				rootLayout.getHeight());

		loggingInPopup.setFocusable(true);
		loggingInPopup.setOutsideTouchable(true);
		// A focusable, outside-touchable popup with a non-null background can be dismissed by an
		// outside touch or the back key.
		loggingInPopup.setBackgroundDrawable(new BitmapDrawable());
		loggingInPopup.setAnimationStyle(R.style.AnimationFade);
	}

	/**
	 * Each show builds a new popup, so loggingInPopup always refers to the latest one, which the
	 * timeout timer checks.
	 */
	public void toggleLoggingInPopup() {
		if (loggingInPopup != null && loggingInPopup.isShowing()) {
			loggingInPopup.dismiss();
		} else {
			showLoggingInPopup(getString(R.string.logging_in));
			// showAsDropDown places the popup below the logo; the negative offset of the logo's
			// height moves its top back up to the logo's top edge.
			loggingInPopup.showAsDropDown(logoLayout, 0,
					-logoLayout.getHeight());
		}
	}

	// ---------------------------------接口回调---------------------------------------//
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_btn:
			// 跳转到账号注册界面
			startActivity(new Intent(this, RegisteredAccountActivity.class));
			break;
		case R.id.retrieve_password_btn:
			// 跳转到找回密码界面
			startActivity(new Intent(this, FindPassWordActivity.class));
			break;
		case R.id.login_btn:
			// The network check comes before the field check, so with no connection the prompt
			// text is left unchanged.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.no_net_str, Toast.LENGTH_SHORT).show();
				return;
			}
			String userName = accountEdit.getText().toString().trim();
			String password = pwdEdit.getText().toString().trim();
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				promptText.setText(R.string.input_name_and_pwd);
			} else {
				// The timeout timer starts before the popup is shown, but onFinish only reads
				// loggingInPopup after 20 s, by which time toggleLoggingInPopup below has created
				// it.
				timeoutTimer = new LoginTimeoutTimer(20000, 1000);
				timeoutTimer.start();
				toggleLoggingInPopup();//显示登陆
				// The button stays disabled for a fixed 4 s whatever the request outcome;
				// ReenableLoginTimer restores it.
				loginBtn.setClickable(false);
				// 延迟重新可用登录按钮
				new ReenableLoginTimer(4000, 1000).start();
				// The entered name and password go both into the request and to the success
				// listener.
				LoginRequest loginRequest = new LoginRequest(this,
						Request.Method.POST, "http://www.cupapi.example/Api/user.php?",
						new LoginSuccessListener(this, userName, password),
						new LoginErrorListener(this), userName, password);
				network.http.request.queue.RequestManager.addRequest(loginRequest, this);
			}
			break;
		default:
			break;
		}

	}

	// 4秒后登录按钮重新可用
	class ReenableLoginTimer extends CountDownTimer {

		public ReenableLoginTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			loginBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

	// 登陆超时时间为20秒
	class LoginTimeoutTimer extends CountDownTimer {

		public LoginTimeoutTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Acts only if the popup is still up after 20 s; a popup already dismissed gets no
			// timeout toast.
			if (loggingInPopup.isShowing()) {
				toggleLoggingInPopup();//关闭登陆
				Toast.makeText(getBaseContext(), R.string.login_timeout, Toast.LENGTH_SHORT)
						.show();
			}
		}

		/**
		 * onTick is empty in both timers, so the 1000 ms interval has no effect and only onFinish
		 * matters.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

}
