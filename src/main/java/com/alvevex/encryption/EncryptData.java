/*
 * Encrypts a string with AES under a key fixed in the class and returns it as uppercase hex. An
 * address therefore always encrypts to the same text, which lets test code rebuild the expected
 * bytes.
 */
package com.alvevex.encryption;

import com.alvevex.util.HexSupport;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the printer's Bluetooth address for the image commands, which carry it between the
 * command header and the dot rows. AES-128 in ECB mode, so one address always gives the same
 * bytes: "00:11:22:33:44:55" (17 characters) gives two blocks, 64 hex digits.
 */
public class EncryptData {

	private static final byte[] KEY = "Alvevex-2T-Print".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Returns the encrypted data as uppercase hex digits.
	 */
	public String encryptData(String data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// PKCS5 padding rounds up to whole 16-byte blocks, and adds a full block when the
			// length is already a multiple of 16: 16 characters give 32 bytes.
			byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.US_ASCII));
			return new HexSupport().bytesToHex(encrypted);
		} catch (GeneralSecurityException e) {
			// Every Java platform has AES with PKCS5 padding.
			throw new IllegalStateException(e);
		}
	}
}
