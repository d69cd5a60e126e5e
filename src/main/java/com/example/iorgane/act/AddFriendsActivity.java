/*
 * Shows a friend list: onCreate wires the title bar's back listener, fills the friends field
 * through initFriends and hands that list to a FriendListAdapter before attaching the adapter to
 * the ListView.
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.example.iorgane.R;
import com.example.iorgane.adapter.FriendListAdapter;
import com.example.iorgane.model.PersonalInfo;
import com.example.iorgane.ui.TitleAutoView;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsActivity extends Activity {

	private TitleAutoView titleView;
	private List<PersonalInfo> friends;
	private ListView friendsList;
	private FriendListAdapter friendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friends);
		friendAdapter = new FriendListAdapter(this);
		titleView = (TitleAutoView) findViewById(R.id.title_tav);
		titleView.setMyonclickListener(new AddFriendsBackListener(this));
		initFriends();
		friendsList = (ListView) findViewById(R.id.friends_listview);
		// initFriends has already run above, so the adapter gets a filled list rather than null.
		friendAdapter.setFriends(friends);
		friendsList.setAdapter(friendAdapter);
	}

	private void initFriends() {
		friends = new ArrayList<PersonalInfo>();
		// Makes four fixed entries with the index appended, so i = 2 gives a name ending in 2 and
		// the number 13000000002, each with an empty third field.
		for (int i = 0; i < 4; i++) {
			PersonalInfo pi = new PersonalInfo("小王" + i, "1300000000" + i, "");
			friends.add(pi);
		}
	}
}
