package com.example.iorgane.act;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.iorgane.ui2.SignUtil;

import java.util.HashMap;
import java.util.Map;

class UserInfoRequest extends com.a.a.a.k {
	final HomeFragment activity;
	
	UserInfoRequest(HomeFragment activity, int method, String url,
			com.a.a.q.b_2 listener, com.a.a.q.a_2 errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}
	
    @Override
    protected Map<String, String> n() throws com.a.a.a_2 {
    	SharedPreferences prefs = activity.getHostContext().getSharedPreferences("iorgane", Context.MODE_PRIVATE);
        String mobileNumber = prefs.getString("user_name", "");
        
        String key = "YOUR_SIGN_KEY";
        String auth = "YOUR_AUTH_ID";
        String action = "get_user_info";
        String original = key + auth + action;
        
        String signCode = SignUtil.sign(original);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", auth);
        params.put("action", action);
        params.put("sign", signCode);
        params.put("mobile", mobileNumber);
        
        return params;
    }
}
