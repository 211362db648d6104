package com.gartavik.card.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CardGenImplTest {
	@Test
	public void generatesBothQRContents() {
		// Both kinds give ';', the card number, the same fixed '=000000101010000' and '?'.
		assertEquals(";6222021234567890=000000101010000?", CardGenImpl.generatePointCardQRContent("6222021234567890"));
		assertEquals(";6222029876543210=000000101010000?", CardGenImpl.generateFCMagQRContent("6222029876543210"));
	}

	/**
	 * The native side refuses an empty card number, and CardGenImpl reports its status.
	 */
	@Test
	public void refusedCardNumberThrowsWithNativeStatus() {
		try {
			CardGenImpl.generatePointCardQRContent("");
			fail("expected RuntimeException");
		} catch (RuntimeException e) {
			// The status appears in decimal between '[ ' and ' ]', so changing that message format
			// fails this test.
			assertTrue(e.getMessage(), e.getMessage().contains("[ 27264 ]"));
		}
	}

	/**
	 * A card number as long as PAN loses its last digit, a longer one does not fit.
	 */
	@Test
	public void cardNumberMustFitPAN() {
		// Seventeen digits keep only their first sixteen; eighteen overflow the array.
		assertEquals(";1234567890123456=000000101010000?", CardGenImpl.generatePointCardQRContent("12345678901234567"));
		try {
			CardGenImpl.generatePointCardQRContent("123456789012345678");
			fail("expected ArrayIndexOutOfBoundsException");
		} catch (ArrayIndexOutOfBoundsException e) {
			// expected
		}
	}
}
