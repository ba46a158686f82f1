/*
 * Computes the MD5 digest of a string's UTF-8 bytes as hex text.
 */
package com.renlevia.dubbingshow.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 字符串（UTF-8）的 MD5，32 位大写十六进制
	 */
	public static String MD5(String s) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				// Masking with 0xff keeps negative bytes positive and %02X pads each to two
				// digits, so 16 bytes always give 32 characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// A null input throws inside the try and also ends up here, returning null.
			return null;
		}
	}
}
