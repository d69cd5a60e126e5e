/*
 * Shows this app's version next to the version label, and closes when the title bar reports a back
 * action, which AboutBackListener turns into finish().
 */
package com.example.iorgane.act;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.example.iorgane.R;
import com.example.iorgane.ui.TitleAutoView;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TitleAutoView titleView = (TitleAutoView) findViewById(R.id.title_tav);
		titleView.setMyonclickListener(new AboutBackListener(this));
		TextView versionText = (TextView) findViewById(R.id.version_txt);
		// The version name comes from this app's own package info; if the lookup throws, only the
		// stack trace is printed and the label keeps its layout text.
		try {
			versionText.setText(getString(R.string.version) + getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
