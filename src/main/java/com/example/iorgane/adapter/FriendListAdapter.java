/*
 * Binds a list of PersonalInfo rows to friend_item_list views, reusing recycled rows.
 */
package com.example.iorgane.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.iorgane.R;
import com.example.iorgane.model.PersonalInfo;

import java.util.List;

/**
 * Lists friends: the name is kept in phys and the number in scene.
 */
public class FriendListAdapter extends BaseAdapter {

	private Context context;
	private List<PersonalInfo> friends;

	public FriendListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only replaces the list reference, so the caller must call notifyDataSetChanged to redraw. A
	 * list must also be set before the adapter is attached, since getCount throws
	 * NullPointerException while friends is null.
	 */
	public void setFriends(List<PersonalInfo> friends) {
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.friend_item_list, null);
		// Both text views are rewritten on every bind, so a reused row never shows the previous
		// friend.
		PersonalInfo friend = friends.get(position);
		((TextView) view.findViewById(R.id.friend_name_txt)).setText(friend.phys);
		((TextView) view.findViewById(R.id.friend_mobile_txt)).setText(friend.scene);
		return view;
	}
}
