/*
 * Parses the user info reply and hands the result to the personal info screen. Only the first
 * object in the data array is read. Its twelve fields are collected into a UserInfo, stored on the
 * activity, and then shown.
 */
package com.example.iorgane.act;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.example.iorgane.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetUserInfoResponseListener implements Listener<String> {
	final PersonalInfoActivity activity;
	
	GetUserInfoResponseListener(PersonalInfoActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObj=new JSONObject(response);
			boolean requestResult=jsonObj.getBoolean("result");
			if(requestResult){
				JSONArray array=jsonObj.getJSONArray("data");
				// An empty data array makes getJSONObject(0) throw. Control then goes to the catch
				// block and the screen is left unchanged.
				JSONObject userOb=array.getJSONObject(0);
				String mobile=userOb.getString("mobile");
				// getInt accepts JSON numbers and numeric strings. Any other value throws, which
				// aborts the whole parse.
				int sex=userOb.getInt("sex");
				String birthday=userOb.getString("birthday");
				int height=userOb.getInt("height");
				int weight=userOb.getInt("weight");
				String scene=userOb.getString("scene");
				String face=userOb.getString("face");
				String phys=userOb.getString("phys");
				String cupName=userOb.getString("cupname");
				String encoding=userOb.getString("encoding");
				String startTime=userOb.getString("start_time");
				String endTime=userOb.getString("end_time");
				// The constructor order differs from the order the fields are read. The cup name,
				// encoding and the two times come before face, scene and phys. Any new field must
				// be placed to match the UserInfo constructor.
				activity.userInfo=new UserInfo(mobile, sex, birthday, height, weight, cupName, encoding, startTime, endTime, face, scene, phys);
				if(activity.userInfo!=null){
					activity.showUserInfo(activity.userInfo);
				}else{
					Toast.makeText(activity.getBaseContext(), "没有个人信息！", Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			// Because userInfo is assigned only after every key has been read, a missing key or a
			// wrong type never leaves partial data on the activity.
			e.printStackTrace();
		}
	
	}

}
