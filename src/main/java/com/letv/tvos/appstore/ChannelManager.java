/*
 * Thin static facade over ChannelInfo for the channel id (cpid) and the device model names, plus
 * the name constants callers compare against. Each lookup goes to ChannelInfo on every call;
 * nothing is cached here. Some constants are literal and some come from ChannelInfo, so only the
 * latter follow changes made there.
 */
package com.letv.tvos.appstore;

import android.content.Context;

import com.letv.tvos.appstore.application.ChannelInfo;

/**
 * 渠道与机型：读 manifest 的 cpid、机型（见 ChannelInfo）
 */
public class ChannelManager {

	public static final String CHANNEL_LETV = "cn-letv";
	public static final String CHANNEL_LETV_CNTV = "cn-ott";

	/**
	 * DEVICE_CHANNEL_X60 and DEVICE_EXACT_X60 share ChannelInfo.modelX60, so one value serves both
	 * the channel check and the exact check.
	 */
	public static final String DEVICE_CHANNEL_X60 = ChannelInfo.modelX60;
	public static final String DEVICE_CHANNEL_XX60 = "LETV_XX60";
	public static final String DEVICE_CHANNEL_S50 = "LETV_S50";
	public static final String DEVICE_CHANNEL_S40UI15 = "LETV_S40UI15";
	public static final String DEVICE_CHANNEL_S40UI20 = "LETV_S40UI20";
	public static final String DEVICE_CHANNEL_S2_50 = "LETV_S2_50";
	public static final String DEVICE_CHANNEL_MAX_70 = ChannelInfo.modelMax70;
	public static final String DEVICE_CHANNEL_C2 = "LETV_C2";
	public static final String DEVICE_CHANNEL_CC1 = ChannelInfo.modelC1;
	public static final String DEVICE_CHANNEL_CC1A = ChannelInfo.modelC1A;
	public static final String DEVICE_CHANNEL_CC1B = ChannelInfo.modelC1B;

	public static final String DEVICE_EXACT_X60 = ChannelInfo.modelX60;

	public static String getCpid(Context context) {
		return ChannelInfo.getCpid(context);
	}

	public static String getDeviceChannelName(Context context) {
		return ChannelInfo.getLetvDeviceName(context);
	}

	public static String getDeviceExactName(Context context) {
		return ChannelInfo.getDeviceNameExact(context);
	}

	public static boolean isSameDeviceChannelName(Context context, String deviceChannelName) {
		return ChannelInfo.matchesDeviceName(context, deviceChannelName);
	}

	public static boolean isSameDevice(Context context, String deviceExactName) {
		// A null name gives false; otherwise case is ignored, so "x60" matches "X60".
		return deviceExactName != null && deviceExactName.equalsIgnoreCase(getDeviceExactName(context));
	}

	/**
	 * 包名_cpid_机型，检查更新与终端激活时上报
	 */
	public static String getPackageNameAndCpidAndDeviceChannel(Context context) {
		// Package p, cpid c and channel m give "p_c_m"; a null cpid or channel shows up as the
		// text null.
		return context.getPackageName() + "_" + getCpid(context) + "_" + getDeviceChannelName(context);
	}
}
