/*
 * Loads the current user's habit rows through HabitDaoImpl into a pull-to-refresh list, and loads
 * them again on each pull.
 */
package com.example.iorgane.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.iorgane.R;
import com.example.iorgane.adapter.HabitListAdapter;
import com.example.iorgane.dao.HabitDaoImpl;
import com.example.iorgane.ui.RTPullListView;

/**
 * 习惯: the last 7 days from the habit table; pulling refreshes them.
 */
public class HabitFragment extends Fragment implements RTPullListView.RefreshListener {

	private RTPullListView habitList;
	private HabitListAdapter habitAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_habit, null);
		habitList = (RTPullListView) view.findViewById(R.id.habit_listview);
		habitAdapter = new HabitListAdapter(getActivity());
		// Rows are loaded before setAdapter, so the list has data on its first layout.
		loadHabits();
		habitList.setAdapter(habitAdapter);
		habitList.setonRefreshListener(this);
		return view;
	}

	private void loadHabits() {
		// The user name comes from the same "iorgane" preferences that the other screens read.
		String userName = getActivity().getSharedPreferences("iorgane",
				Context.MODE_PRIVATE).getString("user_name", "");
		habitAdapter.setHabits(new HabitDaoImpl(getActivity()).listHabits(userName));
	}

	@Override
	public void onRefresh() {
		// The adapter gets a fresh list and is told to redraw, and only then is the pull header
		// reset, so the indicator stops once the new rows show.
		loadHabits();
		habitAdapter.notifyDataSetChanged();
		habitList.onRefreshComplete();
	}
}
