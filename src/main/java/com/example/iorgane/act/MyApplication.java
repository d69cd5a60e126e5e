package com.example.iorgane.act;

import android.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		a.a.a.a.b_2.a = "UTF-8";
		a.a.a.a.b_2.a(getBaseContext());
	}
}
