/*
 * Turns a string into its UTF-8 bytes and returns their standard Base64 text, padded and with no
 * line breaks.
 */
package com.eg;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The <code>Base64Coder</code> class.
 *
 */
public class Base64Coder {

	/**
	 * Encodes a string in standard Base64: "a:b" gives "YTpi".
	 */
	public static String encodeString(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
