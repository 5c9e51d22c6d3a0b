package com.qihoo.b;

import android.content.Context;

/**
 * Stand-in for the outside statistics library, which cannot be had: it lets the app's code run
 * and sends nothing.
 */
public class a {

	public static void a(Context context) {
	}
}
