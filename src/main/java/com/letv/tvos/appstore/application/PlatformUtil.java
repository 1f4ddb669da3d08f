/*
 * Classifies the device using ChannelInfo. The platform check looks only at the cpid, and the
 * TV-model check also requires the device name to equal one of two model constants.
 */
package com.letv.tvos.appstore.application;

import android.content.Context;

public final class PlatformUtil {
	private static boolean initialized = false;

	/**
	 * 判断是否为乐视平台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLetvPlatform(Context context) {
		// The comparison ignores case. getCpid is called up to three times, but after the first
		// non-empty read it serves the value from its cache.
		return "cn-ott".equalsIgnoreCase(ChannelInfo.getCpid(context))
				|| "cn-letv".equalsIgnoreCase(ChannelInfo.getCpid(context))
				|| "hk-letv".equalsIgnoreCase(ChannelInfo.getCpid(context));
	}

	/**
	 * 判断是否是乐视TV机型
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLetvTvModel(Context context) {

		boolean is = false;
		if (isLetvPlatform(context)) {

			// Only LETV_C1A and LETV_C1B count here; other model constants in ChannelInfo, such as
			// LETV_C1S, give false.
			if (ChannelInfo.matchesDeviceName(context,
					ChannelInfo.modelC1A)) {
				is = true;
			} else if (ChannelInfo.matchesDeviceName(context,
					ChannelInfo.modelC1B)) {
				is = true;
			}

		} else {
			is = false;
		}

		return is;
	}
}
