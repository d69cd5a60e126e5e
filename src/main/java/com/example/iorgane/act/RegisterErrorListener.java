/*
 * Error callback for the registration request. It keeps the activity reference but does nothing
 * when a request fails.
 */
package com.example.iorgane.act;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class RegisterErrorListener implements ErrorListener{
	final RegisteredAccountActivity activity;

	RegisterErrorListener(RegisteredAccountActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {

	}

	}
