/*
 * Initialises the shared RequestManager with the app context when the process starts.
 */
package com.example.iorgane.act;

import android.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		network.http.request.queue.RequestManager.init(getBaseContext());
	}
}
