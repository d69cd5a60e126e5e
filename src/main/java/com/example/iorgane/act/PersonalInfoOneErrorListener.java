/*
 * Error callback for the first personal info screen's save request. It keeps the activity
 * reference but ignores failures.
 */
package com.example.iorgane.act;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class PersonalInfoOneErrorListener implements ErrorListener {
	final PersonalInfoOneActivity activity;
	
	PersonalInfoOneErrorListener(PersonalInfoOneActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
