package com.example.iorgane.act;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class SaveUserInfoErrorListener implements ErrorListener {
	final PersonalInfoActivity activity;
	
	SaveUserInfoErrorListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
