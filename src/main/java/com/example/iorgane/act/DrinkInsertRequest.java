/*
 * Volley string request that posts one habit record as form fields: the signed auth and action
 * pair, plus mobile, date, amount and score from the HabitInfo given at construction.
 */
package com.example.iorgane.act;

import com.example.iorgane.model.HabitInfo;
import com.example.iorgane.ui2.SignUtil;

import java.util.HashMap;
import java.util.Map;

class DrinkInsertRequest extends com.android.volley.toolbox.StringRequest {
	final HomeFragment fragment;
	private final HabitInfo drinkRecord;
	
	DrinkInsertRequest(HomeFragment fragment, int method, String url,
			com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener,
			HabitInfo drinkRecord) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
		this.drinkRecord = drinkRecord;
	}
	
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
    	String key = "YOUR_SIGN_KEY";
    	String auth = "YOUR_AUTH_ID";
    	String action = "insert_drink_record";
    	String original = key + auth + action;

    	// The sign covers only key, auth and action joined in that order, not the record fields.
    	String signCode = SignUtil.sign(original);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth", auth);
        params.put("action", action);
        params.put("sign", signCode);
        params.put("mobile", drinkRecord.mobileNumber);
        params.put("drink_time", drinkRecord.date);
        // Numbers are sent as their decimal strings.
        params.put("drink_quantity", drinkRecord.amountWater+"");
        params.put("score", drinkRecord.score+"");
        
        return params;
    }
}
