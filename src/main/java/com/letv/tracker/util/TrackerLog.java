/*
 * Thin wrapper over android.util.Log that joins sub and msg with a single space.
 */
package com.letv.tracker.util;

import android.util.Log;

/**
 * 日志: log() prints only after Configuration.enableLog(); errors always print.
 */
public final class TrackerLog {
	/**
	 * This flag is shared across the whole process. Calling enable(false) turns info logging back
	 * off.
	 */
	private static boolean enabled = false;

	private TrackerLog() {
	}

	public static void enable(boolean enable) {
		enabled = enable;
	}

	public static void log(String tag, String sub, String msg) {
		if (enabled) {
			Log.i(tag, sub + " " + msg);
		}
	}

	public static void error(String tag, String sub, String msg) {
		Log.e(tag, sub + " " + msg);
	}

	public static void error(String tag, String sub, String msg, Throwable t) {
		Log.e(tag, sub + " " + msg, t);
	}
}
