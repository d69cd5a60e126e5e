/*
 * Builds a Volley string request for changing a user's password. The request method, URL and
 * listeners come from the caller. getParams sends fixed auth and action values, a signature made
 * from them, and the mobile, new password and validation code stored at construction.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui2.SignUtil;

import java.util.HashMap;
import java.util.Map;

class ModifyPasswordRequest extends com.android.volley.toolbox.StringRequest {

	final FindPassWordActivity activity;

	private final String mobile;

	private final String password;

	private final String validateCode;

	ModifyPasswordRequest( FindPassWordActivity activity , int method , String url ,
			com.android.volley.Response.Listener<String> listener , com.android.volley.Response.ErrorListener errorListener , String mobile , String password ,
			String validateCode ) {
		super(method , url , listener , errorListener);
		this.activity = activity;
		this.mobile = mobile;
		this.password = password;
		this.validateCode = validateCode;
	}

	@Override
	protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
		// The signature input joins the key text, the auth value and the action value in that
		// order, so it has to stay in step with the "auth" and "action" entries put into the map
		// below.
		String sign = "API_KEY_PLACEHOLDER" + "iorgane_cup" + "modify_user_pass";
		sign = SignUtil.sign(sign);
		Map<String, String> map = new HashMap<String, String>();
		map.put("auth" , "iorgane_cup");
		map.put("action" , "modify_user_pass");
		map.put("sign" , sign);
		map.put("mobile" , mobile);
		map.put("password" , password);
		map.put("validateCode" , validateCode);

		System.out.println("mobile=" + mobile);
		return map;
	}

}
