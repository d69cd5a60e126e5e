/*
 * Handles the server's user-info reply after login. A true "result" turns the first "data" entry
 * into a UserInfo, saves it through PersonalInfoDaoImpl and copies it into the shared preferences;
 * the logging-in popup is then closed and MainTabActivity opens. A false result opens
 * PersonalInfoOneActivity instead. Both routes finish LoginActivity, so back does not return to
 * it.
 */
package com.example.iorgane.act;

import android.content.Intent;
import android.content.SharedPreferences;

import com.example.iorgane.dao.PersonalInfoDaoImpl;
import com.example.iorgane.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginUserInfoResponseListener implements com.android.volley.Response.Listener<String> {
	final LoginActivity activity;
	
	LoginUserInfoResponseListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean result = obj.getBoolean("result");
            
            if(result) {
                // An empty "data" array makes getJSONObject(0) throw, which lands in the catch
                // below.
                JSONArray userListArray = obj.getJSONArray("data");
                obj = userListArray.getJSONObject(0);
                
                // All twelve fields are read before anything is written, so a missing key aborts
                // with a JSONException and leaves the preferences and the database untouched.
                String mobile = obj.getString("mobile");
                int sex = obj.getInt("sex");
                String birthday = obj.getString("birthday");
                int height = obj.getInt("height");
                int weight = obj.getInt("weight");
                String scene = obj.getString("scene");
                String face = obj.getString("face");
                String phys = obj.getString("phys");
                String cupName = obj.getString("cupname");
                // The cup's Bluetooth address arrives under "encoding" and is stored below as
                // "ble_address", the key HomeFragment reads to decide whether to connect.
                String bleAddress = obj.getString("encoding");
                String startReminderTime = obj.getString("start_time");
                String endReminderTime = obj.getString("end_time");
                
                activity.userInfo = new UserInfo(mobile, sex, birthday, height, weight, cupName, bleAddress, startReminderTime, endReminderTime, face, scene, phys);
                
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("cup_name", cupName);
                editor.commit();
                
                /**
                 * 如果已是注册用户则跳转至首页
                 */
                if(activity.userInfo != null) {
                	new PersonalInfoDaoImpl(activity).save(activity.userInfo);
                	
	                editor = activity.prefs.edit();
	                editor.putString("start_reminder_time", activity.userInfo.startReminderTime);
	                editor.putString("end_reminder_time", activity.userInfo.endReminderTime);
	                editor.putString("ble_address", activity.userInfo.bleAddress);
	                editor.putString("cup_name", activity.userInfo.cupName);
	                editor.putString("reminder_mode", activity.userInfo.scene);
	                editor.commit();
	                
	                // The guard applies the toggle only to a popup that is showing.
	                if(activity.loggingInPopup.isShowing())
						activity.toggleLoggingInPopup();
	                
                	Intent mainTab = new Intent(activity, MainTabActivity.class);
                	activity.startActivity(mainTab);
                	activity.finish();
                } else {
                	Intent one = new Intent(activity, PersonalInfoOneActivity.class);
                	activity.startActivity(one);
                	activity.finish();
                }
            } else {
            	Intent one = new Intent(activity, PersonalInfoOneActivity.class);
            	activity.startActivity(one);
            	activity.finish();
            }
            
        } catch (JSONException e) {
            // Bad JSON or a missing key only prints the trace; no screen is opened and
            // LoginActivity stays.
            e.printStackTrace();
        }
    }
}
