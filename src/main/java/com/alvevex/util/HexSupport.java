/*
 * Exposes AlvevexUtil's hex parsing under a byte-returning name; EncryptData formats through this
 * class and Dots parses through it.
 */
package com.alvevex.util;

/**
 * Hex conversions for the printer commands; the parsing is AlvevexUtil's.
 */
public class HexSupport extends AlvevexUtil {

	/**
	 * Two hex digits make one byte, for example "1B23" gives {0x1B, 0x23}.
	 */
	public byte[] toBytesFromHex(String hex) {
		return hexStringToByteArray(hex);
	}
}
