/*
 * Thin static wrappers that forward a tag and message to android.util.Log at error, info and warn
 * levels.
 */
package com.letv.tvos.paysdk.application.util;

import android.util.Log;

/**
 * SDK 日志
 */
public final class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
