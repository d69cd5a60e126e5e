/*
 * Parses the profile reply from the server and stores it on the home fragment as a UserInfo. If
 * the profile has no cup address, it shows a prompt and opens the cup binding guide; otherwise it
 * saves the address under ble_address, the key CupBroadcastReceiver reads.
 */
package com.example.iorgane.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.iorgane.R;
import com.example.iorgane.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseListener implements com.android.volley.Response.Listener<String> {
	final HomeFragment fragment;
	
	UserInfoResponseListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean result = obj.getBoolean("result");
            
            if(result) {
                // Only the first element of data is used; an empty array throws JSONException,
                // which is caught below, and the old user stays in place.
                JSONArray data = obj.getJSONArray("data");
                obj = data.getJSONObject(0);
                // All twelve fields must be present and of the right type, or JSONException stops
                // the parse before fragment.user is replaced.
                String mobile = obj.getString("mobile");
                int sex = obj.getInt("sex");
                String birthday = obj.getString("birthday");
                int height = obj.getInt("height");
                int weight = obj.getInt("weight");
                String scene = obj.getString("scene");
                String face = obj.getString("face");
                String phys = obj.getString("phys");
                String cupName = obj.getString("cupname");
                // The cup address arrives in the encoding field.
                String bleAddress = obj.getString("encoding");
                String startReminderTime = obj.getString("start_time");
                String endReminderTime = obj.getString("end_time");
                
                // Arguments follow the UserInfo constructor's order, not the order of the fields
                // read above.
                fragment.user = new UserInfo(mobile, sex, birthday, height, weight, cupName, bleAddress, startReminderTime, endReminderTime, face, scene, phys);
                
                // TextUtils.isEmpty treats null and an empty string alike.
                if(TextUtils.isEmpty(fragment.user.bleAddress)) {
                	Intent addCup = new Intent(fragment.getHostContext(), BindingCupGuideActivity.class);
                	
                	Toast.makeText(fragment.getHostContext(), fragment.getHostContext().getString(R.string.please_bind_your_cup_str), Toast.LENGTH_SHORT).show();
                	
                	fragment.startIntent(addCup);
                } else {
                	SharedPreferences.Editor editor = fragment.prefs.edit();
            		editor.putString("ble_address", fragment.user.bleAddress);
            		editor.commit();
                }
            } 
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
