package com.example.iorgane.act;

class DrinkInsertErrorListener implements com.android.volley.Response.ErrorListener {
	final HomeFragment activity;
	
	DrinkInsertErrorListener(HomeFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		
	}
}
