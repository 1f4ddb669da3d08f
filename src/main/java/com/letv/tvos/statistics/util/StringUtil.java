/*
 * Turns null into an empty string and returns any other string unchanged.
 */
package com.letv.tvos.statistics.util;

public class StringUtil {

	public static String changeNullToEmpty(String str) {
		return str == null ? "" : str;
	}
}
