package com.example.iorgane.act;

class LoginErrorListener implements com.android.volley.Response.ErrorListener {
	final LoginActivity activity;
	
	LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		
	}
}
