/*
 * Error callback for the user info request. It drops failures without changing the personal info
 * screen.
 */
package com.example.iorgane.act;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class GetUserInfoErrorListener implements ErrorListener {
	final PersonalInfoActivity activity;
	
	GetUserInfoErrorListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		
	
	}

}
