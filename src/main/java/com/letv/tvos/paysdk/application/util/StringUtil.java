/*
 * Emptiness checks for strings that may carry text placeholders.
 */
package com.letv.tvos.paysdk.application.util;

/**
 * 字符串判断: null、空串、空白和 "null" 都算空
 */
public final class StringUtil {

	public static boolean isEmptyString(String s) {
		// Trimmed before comparing, so " NULL " and "   " both count as empty.
		return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
	}

	public static boolean isNotNull(String s) {
		return !isEmptyString(s);
	}
}
