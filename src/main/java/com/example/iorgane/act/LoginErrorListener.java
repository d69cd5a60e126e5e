/*
 * Volley error callback bound to the login activity that ignores every error it receives.
 */
package com.example.iorgane.act;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class LoginErrorListener implements ErrorListener{
final LoginActivity activity;
	
	LoginErrorListener(LoginActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
