package com.tencent.mm.sdk.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextResolverTest {

	@Test
	public void plainTextPassesThrough() {
		// Text with no leading "!" needs neither cache nor decoder, so a bare TextResolver returns
		// it unchanged.
		assertEquals("你好 hello", new TextResolver().resolve("你好 hello"));
	}

	@Test
	public void encodedTextIsNotDecodedAndComesBackInFallbackForm() {
		// The cache and decoder are never set, so the first cache lookup throws while the "!" is still there.
		assertEquals("[td]!3@abcXY", new TextResolver().resolve("!3@abcXY"));
	}
}
