package com.example.iorgane.act;

/**
 * Receives failures of the password reset request.
 */
class ResetPasswordErrorListener implements com.a.a.q.a_2 {

	final FindPassWordActivity activity;

	ResetPasswordErrorListener( FindPassWordActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.v arg0) {

	}

}
