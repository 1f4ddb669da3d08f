package com.letv.tvos.appstore.util;

import android.content.Context;
import android.os.Build;

import com.letv.tvos.appstore.application.util.DeviceUtil;

/**
 * 设备信息
 */
public class DeviceUitl {

	public static String getMacAddress(Context context) {
		return DeviceUtil.getMacAddress(context);
	}

	public static String getDeviceName() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
	}
}
