/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone.
 */
package com.letv.tvos.paysdk.application.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

	/**
	 * 毫秒转成 yyyy-MM-dd HH:mm:ss
	 */
	public static String getStringDateFromMilliseconds(long milliseconds) {
		// A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
		// between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(milliseconds));
	}
}
