/*
 * Collects device and app details for reports. Three values come from the app's manifest meta-data
 * and the version code from the package manager, the MAC from DeviceUtil, and the resolution and
 * OS version from the system. The meta-data and version lookups throw NameNotFoundException if the
 * package manager cannot find this package.
 */
package com.telledex.sdk.statistics.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.letv.tvos.statistics.util.DeviceUtil;

/**
 * 设备与应用信息：appkey、渠道号、机型取自应用的 meta-data
 */
public class Utils {

	private static String getMetaData(Context context, String key) throws PackageManager.NameNotFoundException {
		Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
		// Returns null when the manifest has no meta-data at all, or has none under this key.
		if (meta == null || meta.get(key) == null) {
			return null;
		}
		// toString turns meta-data that the Bundle holds as a number back into text as well.
		return meta.get(key).toString();
	}

	public static String getAppkey(Context context) throws PackageManager.NameNotFoundException {
		return getMetaData(context, "tvos_sdk_appkey");
	}

	public static String getCpid(Context context) throws PackageManager.NameNotFoundException {
		return getMetaData(context, "tvos_cpid");
	}

	public static String getDeviceName(Context context) throws PackageManager.NameNotFoundException {
		return getMetaData(context, "tvos_devicename");
	}

	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	/** 设备号：有线网卡 MAC，没有时用无线 MAC */
	public static String getMac(Context context) {
		// The wired address is preferred; only a null result falls back to Wi-Fi.
		String mac = getNetMac(context);
		return mac != null ? mac : getWifiMac(context);
	}

	public static String getWifiMac(Context context) {
		return DeviceUtil.getWifiMacAddress(context);
	}

	public static String getNetMac(Context context) {
		return DeviceUtil.getEth0MacAddress(context);
	}

	/** 例如 1920x1080 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Uses the current display metrics, so the order of width and height follows the current
		// orientation.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}
}
