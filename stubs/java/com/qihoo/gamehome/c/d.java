package com.qihoo.gamehome.c;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

/**
 * Stand-in for the outside game-home library, which cannot be had: the common page parameters and
 * text formatting.
 */
public class d {

	/** The parameters every page address carries, as a query string. */
	public static String a() {
		return "os=" + Build.VERSION.SDK_INT + "&model=" + Uri.encode(Build.MODEL)
				+ "&brand=" + Uri.encode(Build.BRAND);
	}

	/** The format with the value put in; the stand-in ignores the last flag. */
	public static CharSequence a(Context context, String format, String value, boolean flag) {
		return String.format(format, value);
	}
}
