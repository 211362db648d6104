/*
 * Checks that both print-info calls return the success status and write the card number, the text
 * before '=', into the output buffer.
 */
package com.gartavik.card.mag;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DriverTest {
	private static final short SUCCESS = (short) 0x9000;

	@Test
	public void generatesBothPrintInfos() {
		byte[] out = new byte[100];
		assertEquals(SUCCESS, Driver.GenerateScoreMagPrintInfo(1, (short) 1, "6222021234567890=000000101010000", out));
		// trim() also strips the unused zero bytes at the end of the buffer.
		assertEquals("6222021234567890", new String(out).trim());

		out = new byte[100];
		assertEquals(SUCCESS, Driver.GenerateMagPrintInfo(1, (short) 1, "6222029876543210=000000101010000", out));
		assertEquals("6222029876543210", new String(out).trim());
	}
}
