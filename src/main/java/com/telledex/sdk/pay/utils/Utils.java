/*
 * Formats a timestamp given as epoch milliseconds in text as yyyy-MM-dd HH:mm:ss in the device's
 * time zone. Text that is not a whole number, null included, comes back unchanged.
 */
package com.telledex.sdk.pay.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付工具
 */
public class Utils {

	/** 服务器的时间（毫秒数）显示为 yyyy-MM-dd HH:mm:ss，已是文字的原样返回 */
	public static String getTimeFormat(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time)));
		} catch (NumberFormatException e) {
			return time;
		}
	}
}
