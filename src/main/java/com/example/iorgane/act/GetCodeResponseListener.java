/*
 * Handles the reply to the SMS code request. When the JSON result flag is true, it shows a toast
 * and starts a new countdown on the registration activity.
 */
package com.example.iorgane.act;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.example.iorgane.R;

import org.json.JSONException;
import org.json.JSONObject;

class GetCodeResponseListener implements Listener<String>{
	final RegisteredAccountActivity activity;

	GetCodeResponseListener(RegisteredAccountActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onResponse(String response) {
		try {
			JSONObject j=new JSONObject(response);
			boolean result=j.getBoolean("result");
			if(result){
				Toast.makeText(activity.getBaseContext(), R.string.get_code, Toast.LENGTH_SHORT).show();
				// The timer is an inner class of the activity, so it is created through the
				// activity instance. It runs for 60000 ms and ticks every 1000 ms, which is 60
				// seconds in all. The new timer replaces the activity's previous timer reference.
				activity.countDownTimer=activity.new CodeCountdownTimer(60000L,1000L);
				activity.countDownTimer.start();
				
			}
		} catch (JSONException e) {
			// A reply that is not JSON or has no result key is only logged, so neither a toast nor
			// a countdown appears.
			e.printStackTrace();
		}
	
	}


}
