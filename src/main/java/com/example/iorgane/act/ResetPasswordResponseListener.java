/*
 * Handles the server's JSON reply to the password change, which has a boolean "result" and a
 * string "data". On success it closes the activity and shows the update message resource.
 * Otherwise it shows the server's data text in a toast. Malformed JSON or a missing key raises
 * JSONException, which is only printed.
 */
package com.example.iorgane.act;

import android.widget.Toast;

import com.example.iorgane.R;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordResponseListener implements com.android.volley.Response.Listener<String> {

	final FindPassWordActivity activity;

	ResetPasswordResponseListener(FindPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			boolean result = jsonObject.getBoolean("result");
			String data = jsonObject.getString("data");
			System.out.println(data);
			if (result) {
				// finish() only asks for the activity to close, so the toast shown next through
				// the base context still appears.
				activity.finish();
				Toast.makeText(activity.getBaseContext(), R.string.update_pwd_str, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity.getBaseContext(), data, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
