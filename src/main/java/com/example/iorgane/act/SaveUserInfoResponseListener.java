/*
 * Reads the result flag of the profile save reply and reports success or failure only to standard
 * output. No screen state changes, and replies that cannot be parsed are only logged.
 */
package com.example.iorgane.act;

import android.app.Activity;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class SaveUserInfoResponseListener implements Listener<String> {
	final Activity activity;
	
	SaveUserInfoResponseListener(Activity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObj=new JSONObject(response);
			boolean requestResult=jsonObj.getBoolean("result");
			if(requestResult){
				System.out.println("服务器信息保存成功！");
			}else{
				System.out.println("服务器信息保存失败！");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
