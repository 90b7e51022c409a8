/*
 * Null-safe emptiness check for any CharSequence.
 */
package com.solratec.util;

public class StringUtils {

	/**
	 * null 或长度为 0 时为 true
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
