/*
 * Checks that bytesMatch accepts wildcards, missing spaces and lowercase hex, but rejects a wrong
 * byte or a pattern with more or fewer bytes than the data.
 */
package com.zallatia.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonTest
{
	@Test
	public void bytesMatchTakesWildcardsButNoOtherByteOrLength()
	{
		byte[] data = {0x02, (byte) 0xA5, 0x03};

		assertTrue(Common.bytesMatch(data, "02 ?? 03"));
		assertTrue(Common.bytesMatch(data, "02a503"));
		assertFalse(Common.bytesMatch(data, "02 A4 03"));
		assertFalse(Common.bytesMatch(data, "02 ?? 03 ??"));
		assertFalse(Common.bytesMatch(data, "02 ??"));
	}
}
