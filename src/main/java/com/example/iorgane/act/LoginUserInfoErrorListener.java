/*
 * Drops any error from the login user-info request: nothing is shown and the screen is left as it
 * is.
 */
package com.example.iorgane.act;

class LoginUserInfoErrorListener implements com.android.volley.Response.ErrorListener {
	final LoginActivity activity;
	
	LoginUserInfoErrorListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		
	}
}
