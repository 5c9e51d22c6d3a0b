/*
 * Formats kilobyte sizes for display text.
 */
package com.lornerex.gamestrategy.util;

import java.text.DecimalFormat;

public class SizeFormatter {

	/**
	 * 以KB为单位的大小转为显示文字：不足1MB时为整数KB（"512KB"），否则为最多一位小数的MB（"1.5MB"）。
	 */
	public static String format(float kb) {
		if (kb < 1024) {
			return Math.round(kb) + "KB";
		}
		// The pattern 0.# keeps at most one decimal and drops a zero one: 2048 gives 2MB, and 1600
		// gives 1.6MB.
		return new DecimalFormat("0.#").format(kb / 1024) + "MB";
	}
}
