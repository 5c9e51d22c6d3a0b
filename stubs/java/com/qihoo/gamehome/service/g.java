package com.qihoo.gamehome.service;

import android.app.Activity;

/**
 * Stand-in for the outside game service, which cannot be had: it lets the app's code run and
 * does nothing.
 */
public class g {

	public g(Activity activity) {
	}

	public void a() {
	}
}
