/*
 * Handles the login reply. It first stops the activity's timeout timer. On success it saves the
 * credentials and looks up locally stored profile data for the number. If local data exists, it
 * copies the reminder and cup settings into preferences and opens the main tab screen. If it does
 * not, it calls back into the activity's login method. On failure it hides the progress popup and
 * shows an error toast.
 */
package com.example.iorgane.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.example.iorgane.R;
import com.example.iorgane.dao.PersonalInfoDao;
import com.example.iorgane.dao.PersonalInfoDaoImpl;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSuccessListener implements Listener<String> {
	final LoginActivity activity;
	private final String userName;
	private final String password;
	
	LoginSuccessListener(LoginActivity activity,String userName,String password){
		super();
		this.activity=activity;
		this.userName=userName;
		this.password=password;
	}
	@Override
	public void onResponse(String response) {
		try {
			// The timer is cancelled before parsing, so the timeout cannot fire once any reply has
			// arrived, even a reply that fails to parse.
			if(activity.timeoutTimer!=null){
				activity.timeoutTimer.cancel();
			}
			JSONObject jsonObj=new JSONObject(response);
			boolean result=jsonObj.getBoolean("result");
			if(result){
		    	SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putString("user_name", userName);
				editor.putString("password", password);
				editor.commit();
				PersonalInfoDao personalInfoDb=new PersonalInfoDaoImpl(activity);
				activity.userInfo=personalInfoDb.findByMobile(userName);//查询本地个人信息数据
				if(activity.userInfo==null){//如果本地没有信息
					activity.login();
				}else{
					// These keys are the ones the scene mode listeners read and write, such as
					// start_reminder_time, end_reminder_time and reminder_mode. The main screen
					// therefore starts with the locally saved window and mode.
					SharedPreferences.Editor editor2 = activity.prefs.edit();//保存提醒时间和蓝牙号
					editor2.putString("start_reminder_time", activity.userInfo.startReminderTime);
					editor2.putString("end_reminder_time", activity.userInfo.endReminderTime);
					editor2.putString("ble_address", activity.userInfo.bleAddress);
					editor2.putString("cup_name", activity.userInfo.cupName);
					editor2.putString("reminder_mode", activity.userInfo.scene);
					editor2.commit();
					// The toggle runs only while the popup is visible.
					if(activity.loggingInPopup.isShowing()){
						activity.toggleLoggingInPopup();
					}
					Intent intent = new Intent(activity,MainTabActivity.class);
					activity.startActivity(intent);
					// Finishing the login screen removes it from the back stack, so pressing back
					// from the main tabs does not return to it.
					activity.finish();
				}
			}else{
				if(activity.loggingInPopup.isShowing()){
					activity.toggleLoggingInPopup();
				}
				Toast.makeText(activity.getBaseContext(), R.string.login_err_str, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged. The timer is already cancelled, but the popup stays
			// in whatever state it was in.
			e.printStackTrace();
		}
	}

}
