/*
 * Reads the LetvSDKChannel manifest meta-data and returns an empty string instead of null when it
 * is missing.
 */
package com.letv.tvos.paysdk.application;

import com.letv.tvos.paysdk.application.util.AppUtil;

import android.content.Context;

/**
 * 统计用的渠道, 取自 manifest 的 LetvSDKChannel
 */
public final class ChannelHelper {

	public static String getChannel(Context context) {
		String channel = AppUtil.getMetaData(context, "LetvSDKChannel");
		return channel == null ? "" : channel;
	}
}
