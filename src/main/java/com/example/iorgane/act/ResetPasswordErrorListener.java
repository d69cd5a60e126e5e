/*
 * Error callback for the password-reset request; onErrorResponse has an empty body, so network or
 * server failures cause no visible effect.
 */
package com.example.iorgane.act;

class ResetPasswordErrorListener implements com.android.volley.Response.ErrorListener {

	final FindPassWordActivity activity;

	ResetPasswordErrorListener( FindPassWordActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}

}
