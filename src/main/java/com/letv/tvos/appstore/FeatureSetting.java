package com.letv.tvos.appstore;

import android.content.Context;

/**
 * Chooses the login style and UI features from the cpid and the device channel name reported by
 * ChannelManager.
 */
public class FeatureSetting {

	private static boolean isUseAnimation = false;
	private static boolean isCheckedCanUseAnimation = false;

	/**
	 * True only when the cpid matches CHANNEL_LETV or CHANNEL_LETV_CNTV (case ignored) and the
	 * device is one of the listed models. Other devices on those channels return false.
	 */
	public static boolean isLetvSystemLogin(Context context) {
		boolean isLetvLogin = false;
		if (ChannelManager.CHANNEL_LETV.equalsIgnoreCase(ChannelManager.getCpid(context)) || ChannelManager.CHANNEL_LETV_CNTV
				.equalsIgnoreCase(ChannelManager.getCpid(context))) {

			if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_X60)) {
				isLetvLogin = true;
			} else if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_XX60)) {
				isLetvLogin = true;
			} else if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_S50)) {
				isLetvLogin = true;
			} else if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_S40UI20)) {
				isLetvLogin = true;
			} else if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_CC1)) {
				isLetvLogin = true;
			} else if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_S2_50)) {
				isLetvLogin = true;
			} else if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_MAX_70)) {
				isLetvLogin = true;
			} else if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_C2)) {
				isLetvLogin = true;
			}

		}
		return isLetvLogin;
	}

	public static boolean isLetvCustomUILogin(Context context) {
		boolean isCustomUILogin = false;
		if (ChannelManager.CHANNEL_LETV.equalsIgnoreCase(ChannelManager.getCpid(context)) || ChannelManager.CHANNEL_LETV_CNTV
				.equalsIgnoreCase(ChannelManager.getCpid(context))) {

			if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_CC1A)) {
				isCustomUILogin = true;
			} else if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_CC1B)) {
				isCustomUILogin = true;
			} else if (ChannelManager.isSameDeviceChannelName(context, ChannelManager.DEVICE_CHANNEL_S40UI15)) {
				isCustomUILogin = true;
			}
		}
		return isCustomUILogin;
	}

	/**
	 * Third-party login is the fallback for any device in neither list, including every channel
	 * other than the two Letv ones.
	 */
	public static boolean isThirdPartyLogin(Context context) {
		return !isLetvSystemLogin(context) && !isLetvCustomUILogin(context);
	}
	
	/**
	 * The result is worked out on the first call and kept in static fields for the life of the
	 * process. The context passed on later calls is ignored.
	 */
	public static boolean isUseAnimation(Context context) {
		if(!isCheckedCanUseAnimation) {
			if(ChannelManager.isSameDevice(context, ChannelManager.DEVICE_EXACT_X60)) {
				isUseAnimation = true;
			} else {
				isUseAnimation = false;
			}
			isCheckedCanUseAnimation = true;
		}
		return isUseAnimation;
	}

	/**
	 * Here getCpid's result is the receiver, so it must not be null. Only cpid "24" turns sharing
	 * off.
	 */
	public static boolean isOpenLeMiShare(Context context) {
	    return !ChannelManager.getCpid(context).equalsIgnoreCase("24");
	}
}
