/*
 * Turns a list of HabitInfo into ListView rows that show date, water amount, score and a star
 * rating. setHabits must run before the adapter is used, because getCount and getItem read the
 * list directly. Every getView call inflates a new row and ignores convertView.
 */
package com.example.iorgane.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.iorgane.R;
import com.example.iorgane.model.HabitInfo;

import java.util.List;

public class HabitListAdapter extends BaseAdapter {

	private Context context;
	private List<HabitInfo> habits;

	public HabitListAdapter(Context context) {
		this.context = context;
	}

	public void setHabits(List<HabitInfo> datas) {
		this.habits = datas;
	}

	@Override
	public int getCount() {
		return habits.size();
	}

	@Override
	public Object getItem(int position) {
		return habits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.habit_item_list, null);
		TextView dateText = (TextView) view.findViewById(R.id.date_txt);
		TextView waterText = (TextView) view.findViewById(R.id.water_txt);
		TextView scoreText = (TextView) view.findViewById(R.id.score_txt);
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.score_tb);
		HabitInfo data = (HabitInfo) getItem(position);
		dateText.setText(data.date);
		// Adding "" makes a String, so setText takes it as text rather than treating the int as a
		// resource id.
		waterText.setText(data.amountWater + "");
		scoreText.setText(data.score + "");
		// The score divided by 20 gives the stars, so 85 gives 4.25 and 100 gives 5.
		ratingBar.setRating(data.score / 20.0f);
		return view;
	}
}
