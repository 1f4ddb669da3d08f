package com.letv.tvos.statistics;

import android.util.Log;

/**
 * 日志: info lines only in debug mode (LetvEventAgent.setDebugMode), warnings and errors always.
 */
public class Logger {

	public static void i(String tag, String msg) {
		if (Config.DEBUG_MODE) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
