/*
 * Formats millisecond timestamps as date, or date-and-time, strings using the China locale and the
 * device's default time zone.
 */
package com.letv.tvos.appstore.application.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间的显示格式.
 */
public final class NetworkStatus {

	/** 日期, e.g. 2016-02-15 */
	public static String formatDate(long millis) {
		// A new formatter is made on each call, so calls from different threads share no
		// SimpleDateFormat state.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	/** 日期和时间, e.g. 2016-02-15 08:30 */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
