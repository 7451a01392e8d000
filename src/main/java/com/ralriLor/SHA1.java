package com.ralriLor;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

	/**
	 * Lower-case hex SHA-1 of the text's UTF-8 bytes, as the site compares it.
	 */
	public static String getSHA1(String text) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] hash = md.digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			// The mask makes each byte unsigned, so -1 prints as ff, and %02x pads 10 to 0a.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
