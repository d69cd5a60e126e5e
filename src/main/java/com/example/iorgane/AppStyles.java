package com.example.iorgane;

public final class AppStyles {
	public static final class ViewStyleables {
		// index 0: the title, 1: the data text (res/values/attrs.xml)
		public static final int[] InfoAutoView = R.styleable.InfoAutoView;
	}
}
