/*
 * Volley error callback for the home fragment that ignores every error it is given.
 */
package com.example.iorgane.act;

class VolleyErrorListener implements com.android.volley.Response.ErrorListener {
	final HomeFragment fragment;
	
	VolleyErrorListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
