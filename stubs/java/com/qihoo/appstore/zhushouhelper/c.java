package com.qihoo.appstore.zhushouhelper;

import android.app.Activity;

/**
 * Stand-in for the outside app-store helper, which cannot be had: it lets the app's code run and
 * does nothing.
 */
public class c {

	private static final c instance = new c();

	public static c a() {
		return instance;
	}

	public void a(Activity activity) {
	}
}
