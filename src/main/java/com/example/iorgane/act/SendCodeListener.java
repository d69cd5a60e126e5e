/*
 * When the verification-code reply has a true "result", shows the code-sent toast and starts a new
 * 60-second countdown on FindPassWordActivity that ticks each second. A false result does nothing.
 */
package com.example.iorgane.act;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.example.iorgane.R;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeListener implements Listener<String> {
	final FindPassWordActivity activity;

	SendCodeListener(FindPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			if (new JSONObject(response).getBoolean("result")) {
				Toast.makeText(activity.getBaseContext(), R.string.get_code, Toast.LENGTH_SHORT).show();
				// CodeCountDownTimer is an inner class of the activity, hence the qualified new.
				activity.countDownTimer = activity.new CodeCountDownTimer(60000L, 1000L);
				activity.countDownTimer.start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
