/*
 * Logs at debug and error level, using the class's simple name as the tag and putting the location
 * before each message.
 */
package com.telledex.sdk.statistics.utils;

import android.util.Log;

/**
 * 日志输出：类名作 tag，位置和内容一起输出
 */
public class LogCat {

	public static void d(Class<?> cls, String location, String msg) {
		Log.d(cls.getSimpleName(), location + ": " + msg);
	}

	public static void e(Class<?> cls, String location, String msg) {
		Log.e(cls.getSimpleName(), location + ": " + msg);
	}
}
