/*
 * Volley string request used by the home screen to fetch the current user's profile, posting the
 * signed auth and action pair plus the mobile number stored on the device.
 */
package com.example.iorgane.act;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.iorgane.ui2.SignUtil;

import java.util.HashMap;
import java.util.Map;

class UserInfoRequest extends com.android.volley.toolbox.StringRequest {
	final HomeFragment fragment;
	
	UserInfoRequest(HomeFragment fragment, int method, String url,
			com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
	}
	
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
    	// Preferences come from the fragment's host context and are read each time the body is
    	// built; a missing user_name sends an empty mobile.
    	SharedPreferences prefs = fragment.getHostContext().getSharedPreferences("iorgane", Context.MODE_PRIVATE);
        String mobileNumber = prefs.getString("user_name", "");
        
        String key = "YOUR_SIGN_KEY";
        String auth = "YOUR_AUTH_ID";
        String action = "get_user_info";
        String original = key + auth + action;
        
        // The sign is computed from key, auth and action only.
        String signCode = SignUtil.sign(original);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", auth);
        params.put("action", action);
        params.put("sign", signCode);
        params.put("mobile", mobileNumber);
        
        return params;
    }
}
