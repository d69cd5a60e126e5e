package com.example.iorgane.act;

class VolleyErrorListener implements com.android.volley.Response.ErrorListener {
	final HomeFragment activity;
	
	VolleyErrorListener(HomeFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
