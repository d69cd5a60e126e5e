/*
 * Handles the registration reply. On success it stores the new credentials, closes the
 * registration screen and shows a success toast. Otherwise it shows the server's data text as the
 * toast message.
 */
package com.example.iorgane.act;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.example.iorgane.R;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseListener implements Listener<String> {
	final RegisteredAccountActivity activity;
	private final String userName;
	private final String password;

	RegisterResponseListener(RegisteredAccountActivity activity,
			String userName, String password) {
		super();
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			boolean result = jsonObj.getBoolean("result");
			// data is read before result is checked. A reply without a data key therefore fails
			// the parse even when registration succeeded, and then no credentials are saved and no
			// toast appears.
			String data = jsonObj.getString("data");
			System.out.println(data);
			if (result) {

				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putString("user_name", userName);
				editor.putString("password", password);
				editor.commit();

				activity.finish();
				// finish() does not end the activity immediately, so the toast can still be shown
				// through the activity's base context afterwards.
				Toast.makeText(activity.getBaseContext(), R.string.regist_ok_str,
						Toast.LENGTH_SHORT).show();

			} else {
				// On failure the server's data string is shown exactly as received, so the server
				// controls the wording.
				Toast.makeText(activity.getBaseContext(), data, Toast.LENGTH_SHORT)
						.show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		

	}
	
}
