/*
 * Volley request for the signed-in user's profile. The phone number is not passed in. Instead it
 * is read from the app's private "iorgane" preferences at the moment Volley asks for the body, so
 * the request always uses the number stored at that time.
 */
package com.example.iorgane.act;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.example.iorgane.ui2.SignUtil;

import java.util.HashMap;
import java.util.Map;

class GetUserInfoRequest extends StringRequest{
	final PersonalInfoActivity activity;
	
	GetUserInfoRequest(PersonalInfoActivity activity,
			int method, String url, Listener<String> listener,
			ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity=activity;
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		
		SharedPreferences prefs = activity.getSharedPreferences("iorgane", Context.MODE_PRIVATE);
		// If no user_name is stored, the mobile parameter is sent as an empty string.
		String mobile = prefs.getString("user_name", "");
		String auth = "iorgane_cup";
		String action = "get_user_info";
		String accesskey = "ACCESS_KEY_PLACEHOLDER";
		// This uses the same signing scheme as the other requests: the key, auth and action are
		// joined in that order, and the mobile number is left out.
		String sign = SignUtil.sign(accesskey + auth + action);
		Map<String, String> map = new HashMap<String, String>();
		map.put("auth", auth);
		map.put("action", action);
		map.put("sign", sign);
		map.put("mobile", mobile);
		
		return map;
	
	}

}
