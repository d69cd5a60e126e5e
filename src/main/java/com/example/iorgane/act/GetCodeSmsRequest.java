/*
 * Volley string request that asks the server to send a verification code by SMS to one mobile
 * number. Volley calls getParams when it builds the POST body. The body carries fixed auth and
 * action values, a signature, and the mobile number given at construction.
 */
package com.example.iorgane.act;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.example.iorgane.ui2.SignUtil;

import java.util.HashMap;
import java.util.Map;

class GetCodeSmsRequest extends StringRequest{
	final Activity activity;

	private final String mobile;

	GetCodeSmsRequest(Activity activity,
			int method, String url, Listener<String> listener,
			ErrorListener errorListener,String mobile) {
		super(method, url, listener, errorListener);
		this.activity=activity;
		this.mobile=mobile;
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		String auth="iorgane_cup";
		String action="get_code_sms";
		String accesskey="ACCESS_KEY_PLACEHOLDER";
		// The signature is built from the access key, auth and action joined in that order. The
		// mobile number is not part of it, so the signature is the same for every number.
		String sign=SignUtil.sign(accesskey+auth+action);
		Map<String, String> map = new HashMap<String, String>();

		map.put("auth", auth);
		map.put("action", action);
		map.put("sign", sign);
		map.put("mobile", mobile);

		return map;
	}

}
