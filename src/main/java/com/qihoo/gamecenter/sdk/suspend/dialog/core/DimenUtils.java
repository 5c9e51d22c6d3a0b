/*
 * Converts the fixed dp sizes used by the floating menu into pixels, using the display density.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.content.Context;
import android.graphics.Point;

public class DimenUtils {
	private static Point screenSize = null;
	public static int getSmallPadding(Context context) {
		return dpToPxHalf(context, 10);
	}
	
	public static int dpToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 1.5 is
		// 15.0 + 0.5, which truncates to 15.
		return (int) (dip * density + 0.5f);
	}
	
	/**
	 * Halves the dip with integer division before converting, so 58 becomes 29 dp, which is 58 px
	 * at density 2.0. A null context returns the halved value unconverted, and input of zero or
	 * less returns 0.
	 */
	private static int dpToPxHalf(Context context, int dip) {
		if (dip <= 0) {
			return 0;
		}
		return context == null ? dip / 2 : dpToPx(context, dip / 2);
	}
	
	public static int getItemWidth(Context context) {
		return dpToPxHalf(context, 100);
	}
	
	public static int getMenuWidth(Context context) {
		return dpToPxHalf(context, 140);
	}
	
	public static int getIconSize(Context context) {
		return dpToPxHalf(context, 58);
	}
	
	public static int getIconViewSize(Context context) {
		return dpToPx(context, 70);
	}
	
	public static int getTopMargin(Context context) {
		return dpToPxHalf(context, 20);
	}
}
