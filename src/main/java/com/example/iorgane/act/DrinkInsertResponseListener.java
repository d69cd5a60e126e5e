/*
 * Handles the server reply to a habit upload by reading its boolean result field and logging
 * success or failure.
 */
package com.example.iorgane.act;

import org.json.JSONException;
import org.json.JSONObject;

class DrinkInsertResponseListener implements com.android.volley.Response.Listener<String> {
	final HomeFragment fragment;
	
	DrinkInsertResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String response) {
        try {
            // A body that is not JSON, or that lacks a boolean result, throws JSONException, which
            // is only printed.
            JSONObject obj = new JSONObject(response);
            boolean result = obj.getBoolean("result");
            
            if(result) {
            	System.out.println("服务器习惯数据插入成功");
            } else {
            	System.out.println("服务器习惯数据插入失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
