/*
 * Writes error lines under one fixed tag; String.valueOf prints a null message as the text null.
 */
package com.telledex.sdk.pay.utils;

/**
 * SDK 日志，固定 tag
 */
public class Log {

	private static final String TAG = "telledex";

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
