/*
 * Ignores errors from the verification-code request, so no toast is shown and no countdown starts.
 */
package com.example.iorgane.act;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class SendCodeErrorListener implements ErrorListener {
	final FindPassWordActivity activity;

	SendCodeErrorListener(FindPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
