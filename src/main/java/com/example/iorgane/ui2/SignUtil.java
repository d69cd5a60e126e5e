/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 hex characters.
 */
package com.example.iorgane.ui2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request signature: lower-case hex MD5 of key + auth + action.
 */
public class SignUtil {
	public static String sign(String original) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(original.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned, so -1 prints as ff, and %02x pads 10
				// to 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Both checked exceptions are rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
