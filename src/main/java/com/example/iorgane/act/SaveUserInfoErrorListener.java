/*
 * Error callback for the profile save request. It accepts any Activity and does nothing on
 * failure.
 */
package com.example.iorgane.act;

import android.app.Activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class SaveUserInfoErrorListener implements ErrorListener {
	final Activity activity;
	
	SaveUserInfoErrorListener(Activity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
