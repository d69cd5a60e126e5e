/*
 * Volley request that registers a new account. getParams sends the SMS verification code, mobile
 * number and password together with the fixed auth and action values and their signature.
 */
package com.example.iorgane.act;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.example.iorgane.ui2.SignUtil;

import java.util.HashMap;
import java.util.Map;

class InsertUserRequest extends StringRequest{
	final RegisteredAccountActivity activity;

	/**
	 * These values are captured at construction because Volley calls getParams later. The request
	 * therefore sends the values as they were when it was created.
	 */
	private final String validateCode;
	private final String mobile;
	private final String password;

	InsertUserRequest(RegisteredAccountActivity activity,
			int method, String url, Listener<String> listener,
			ErrorListener errorListener,String validateCode,String mobile,String password) {
		super(method, url, listener, errorListener);
		this.activity=activity;
		this.validateCode=validateCode;
		this.mobile=mobile;
		this.password=password;
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		
		String auth="iorgane_cup";
		String action="insert_user";
		String accesskey="ACCESS_KEY_PLACEHOLDER";
		// The signature covers only the key, auth and action. The code, mobile number and password
		// are not part of it.
		String sign=SignUtil.sign(accesskey+auth+action);
		
		Map<String, String> map = new HashMap<String, String>();

		map.put("auth", auth);
		map.put("action", action);
		map.put("sign", sign);
		map.put("validateCode", validateCode);
		map.put("mobile", mobile);
		map.put("password", password);
		// Every parameter is echoed to standard output except the password, which is printed
		// masked.
		System.out.println("auth="+auth);
		System.out.println("action="+action);
		System.out.println("sign="+sign);
		System.out.println("mobile="+mobile);
		System.out.println("password=******");
		System.out.println("validateCode="+validateCode);
		return map;
	}

}
