/*
 * Waits two seconds on its own thread, then opens the welcome screen if the welcome flag is still
 * true (its default). Otherwise it opens the login screen when no user name is saved, or the main
 * tab screen when one is. It waits two more seconds before finishing the splash activity, so the
 * next screen starts before the splash closes.
 */
package com.example.iorgane.act;

import android.content.Intent;
import android.text.TextUtils;

class SplashThread extends Thread {
	final SplashActivity activity;

	SplashThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000L);
			String user_name = activity.prefs.getString("user_name", "");
			boolean is_first = activity.prefs.getBoolean("welcome", true);
			if (is_first) {
				Intent intent = new Intent(activity,
						WelcomeActivity.class);
				activity.startActivity(intent);
			} else {
				if (TextUtils.isEmpty(user_name)) {
					Intent intent = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity,
							MainTabActivity.class);
					activity.startActivity(intent);
				}
			}
			Thread.sleep(2000L);
			activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
