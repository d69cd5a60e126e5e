/*
 * Hosts the app's three main screens in a bottom FragmentTabHost and starts BleService on
 * creation. fragmentClasses, tabIcons and tabTitles are parallel arrays read by the same index, so
 * tab i shows icon i and title i and opens fragment i.
 */
package com.example.iorgane.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.iorgane.R;
import com.example.iorgane.service.BleService;

//---------------------------------TabActivity---------------------------------------//

/**
 * 主界面的主标签Activity
 */
public class MainTabActivity extends FragmentActivity {

	// 定义FragmentTabHost对象
	private FragmentTabHost tabHost;

	// 定义布局填充器
	private LayoutInflater inflater;

	// 定义与Fragment对应的数组
	private Class[] fragmentClasses = { HomeFragment.class, HabitFragment.class,
			SettingFragment.class };

	// 定义底部文字
	private String[] tabTitles;

	// 定义底部图标
	private int[] tabIcons = { R.drawable.io_tab_home_btn,
			R.drawable.io_tab_habit_btn, R.drawable.io_tab_setting_btn };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);
		// Titles must be filled before initTabs, because newTabSpec and createTabView read
		// tabTitles by index.
		tabTitles = new String[] {
				getResources().getString(R.string.home_page),
				getResources().getString(R.string.habit),
				getResources().getString(R.string.setting) };
		// 初始化界面
		initTabs();
		// Runs on each onCreate, for example after a rotation; a service that is already running
		// is not created again, only handed the new start.
		startService(new Intent(this, BleService.class));
	}

	/**
	 * 初始化界面
	 */
	private void initTabs() {
		inflater = LayoutInflater.from(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Fragments are placed in the realtabcontent container.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// The loop length comes from fragmentClasses, so tabTitles and tabIcons need at least as
		// many entries or indexing fails.
		int count = fragmentClasses.length;
		for (int i = 0; i < count; i++) {
			// The title doubles as the tab tag, so two tabs with the same title would share a tag.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(
					createTabView(i));
			tabHost.addTab(tabSpec, fragmentClasses[i], null);
			tabHost.getTabWidget().setDividerDrawable(
					android.R.color.transparent);
			// Indicator i exists only after addTab for i, so this lookup must follow it.
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.io_selector_tab_background);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View createTabView(int index) {
		View view = inflater.inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(tabIcons[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(tabTitles[index]);
		return view;
	}
}
