package com.qihoo.gamead;

import android.content.Context;

/**
 * Stand-in for the outside ad library, which is not rebuilt: it lets the app's code run and
 * shows no ads.
 */
public class a {

	public static void a(Context context) {
	}

	public static void a(int mode) {
	}
}
