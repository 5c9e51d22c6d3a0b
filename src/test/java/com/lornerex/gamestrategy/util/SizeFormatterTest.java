/*
 * Checks SizeFormatter's output in kilobytes: below 1024 it shows whole KB (512.3 gives 512KB),
 * and from 1024 it shows MB (1536 / 1024 gives 1.5MB, 1024 gives plain 1MB).
 */
package com.lornerex.gamestrategy.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeFormatterTest {

	@Test
	public void underOneMegabyteWholeKilobytesElseMegabytesWithOneDecimal() {
		assertEquals("512KB", SizeFormatter.format(512.3f));
		assertEquals("1MB", SizeFormatter.format(1024));
		assertEquals("1.5MB", SizeFormatter.format(1536));
	}
}
