/*
 * Runs cup binding: onCreate shows a CupSearchFragment in container lin and hands radio group
 * changes to BoundCupRadioListener, which receives this activity and so can reach the
 * package-visible fragment and manager fields. bindCup stores the chosen address, updates the
 * local user record and posts the full profile to the server, then closes the screen.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.example.iorgane.R;
import com.example.iorgane.dao.PersonalInfoDaoImpl;
import com.example.iorgane.model.UserInfo;
import com.example.iorgane.ui.TitleAutoView;

import network.http.request.queue.RequestManager;

public class BoundWaterCupActivity extends Activity {

	private TitleAutoView titleView;
	CaptureFragment waterCupFragment;
	CupSearchFragment cupListFragment;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	TextView searchText;
	private RadioGroup choiceGroup;
	TextView promptText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_water_cup);
		searchText = (TextView) findViewById(R.id.search_txt);
		titleView = (TitleAutoView) findViewById(R.id.title_tav);
		titleView.setMyonclickListener(new CloseTitleListener(this));
		promptText = (TextView) findViewById(R.id.prompt_txt);
		fragmentManager = getFragmentManager();
		// This stored transaction is committed once below; a committed transaction cannot be
		// committed again, so any later fragment change needs a new beginTransaction.
		fragmentTransaction = fragmentManager.beginTransaction();
		waterCupFragment = new CaptureFragment();
		cupListFragment = new CupSearchFragment();
		fragmentTransaction.add(R.id.lin, cupListFragment);
		fragmentTransaction.commit();
		choiceGroup = (RadioGroup) findViewById(R.id.choice_radioGroup);
		choiceGroup.setOnCheckedChangeListener(new BoundCupRadioListener(this));
	}

	// 绑定水杯：保存蓝牙地址，关闭页面
	void bindCup(String address) {
		SharedPreferences prefs = getSharedPreferences("iorgane", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ble_address", address);
		// commit returns only after the write, so CalibrationCupActivity, which reads ble_address
		// from the same "iorgane" file, sees the new address right away.
		editor.commit();
		new PersonalInfoDaoImpl(this).updateEncoding(address, prefs.getString("user_name", ""));
		// The user key is the user_name preference, or empty if it is unset; the profile read here
		// supplies every request field except the address, and height and weight are sent as
		// strings.
		UserInfo user = new PersonalInfoDaoImpl(this).findByMobile(prefs.getString("user_name", ""));
		RequestManager.addRequest(new SaveUserInfoRequest(this, Request.Method.POST, "http://www.cupapi.example/Api/user.php?",
				new SaveUserInfoResponseListener(this), new SaveUserInfoErrorListener(this), user.mobile, address,
				user.startReminderTime, user.endReminderTime, user.sex, user.birthday, user.height + "",
				user.weight + "", user.cupName, user.scene, user.phys), this);
		// The toast and finish follow the queuing of the request; its reply reaches only the two
		// listeners.
		Toast.makeText(this, R.string.bind_cup_success, Toast.LENGTH_SHORT).show();
		finish();
	}
}
