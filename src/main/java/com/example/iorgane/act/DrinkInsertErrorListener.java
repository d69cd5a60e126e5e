/*
 * Volley error callback holding the home fragment; its handler is empty, so errors are ignored.
 */
package com.example.iorgane.act;

class DrinkInsertErrorListener implements com.android.volley.Response.ErrorListener {
	final HomeFragment fragment;
	
	DrinkInsertErrorListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		
	}
}
