/*
 * Hashes text with MD5 over its UTF-8 bytes into a 32-character lowercase hex string. Any failure,
 * a null text included, is wrapped in a RuntimeException.
 */
package com.galnelix.android.untils;

import java.security.MessageDigest;

/**
 * 加密工具类
 */
public class SecretUntil {

	/**
	 * 小写十六进制的MD5
	 */
	public static String Md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
