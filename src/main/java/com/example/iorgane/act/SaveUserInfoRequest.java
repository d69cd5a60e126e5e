/*
 * Volley request that sends a full profile to the server under the save_user_info action. Unlike
 * PersonalInfoOneSaveRequest, it accepts any Activity and takes sex as a ready-made int, so
 * callers choose the code themselves. All values are fixed at construction and placed into the
 * body by getParams using the same field names.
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

class SaveUserInfoRequest extends StringRequest{
	final Activity activity;
	private final String mobile;
	private final String encoding;
	private final String startTime;
	private final String endTime;
	/**
	 * Sent as its decimal text. PersonalInfoOneSaveRequest produces 1 for the R.string.nan gender
	 * label and 2 for every other label.
	 */
	private final int sex;
	private final String birthday;
	private final String height;
	private final String weight;
	private final String cupName;
	private final String scene;
	private final String phys;
	
	SaveUserInfoRequest(Activity activity,
			int method, String url, Listener<String> listener,
			ErrorListener errorListener,String mobile,String encoding,String startTime,String endTime,
	        int sex, String birthday, String height, String weight, String cupName, String scene, String phys
			) {
		super(method, url, listener, errorListener);
		this.activity=activity;
		this.mobile=mobile;
		this.encoding=encoding;
		this.startTime=startTime;
		this.endTime=endTime;
		this.sex=sex;
		this.birthday=birthday;
		this.height=height;
		this.weight=weight;
		this.cupName=cupName;
		this.scene=scene;
		this.phys=phys;
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		

		String auth = "iorgane_cup";
		String action = "save_user_info";
		String accesskey = "ACCESS_KEY_PLACEHOLDER";
		// The signature covers the key, auth and action only. The profile values are sent next to
		// it without being signed.
		String sign = SignUtil.sign(accesskey + auth + action);
		Map<String, String> map = new HashMap<String, String>();
		map.put("auth", auth);
		map.put("action", action);
		map.put("sign", sign);
		map.put("mobile", mobile);
		map.put("encoding", encoding);
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		// face is always the same fixed text, whatever the caller passes.
		map.put("face", "暂不支持");
		// Concatenating with an empty string gives the decimal text, so 2 becomes "2".
		map.put("sex", sex + "");
		map.put("birthday", birthday);
		map.put("height", height);
		map.put("weight", weight);
		map.put("cupname", cupName);
		map.put("scene", scene);
		map.put("phys", phys);
	
	return map;	
	
	}

}
