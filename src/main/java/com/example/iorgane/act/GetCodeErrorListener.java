/*
 * Error callback for the verification code request. It keeps a reference to the registration
 * activity but does nothing when the request fails.
 */
package com.example.iorgane.act;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class GetCodeErrorListener implements ErrorListener{
	final RegisteredAccountActivity activity;

	GetCodeErrorListener(RegisteredAccountActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
