/*
 * Reads identifiers from the running app's manifest meta-data and from the platform's LetvManager,
 * so other code can tell which channel and device model it is running on. getAppInfo is the single
 * source of meta-data for every getter. getCpid, getLetvDeviceName and getDeviceNameExact keep
 * process-wide static caches, while the channel getters and getDeviceName read the meta-data again
 * on each call. getLetvDeviceName combines the cpid with the model to build a device name, and
 * matchesDeviceName compares that name against the model constants here.
 */
package com.letv.tvos.appstore.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.letvmanager.LetvManager;

public final class ChannelInfo {
	
	public static String cpidKey = "tvos_cpid";
	
	public static String deviceNameKey = "tvos_devicename";
	
	public static String deviceNameExactKey = "tvos_devicename_exact";

	public static String umengChannelKey = "UMENG_CHANNEL";
	
	public static String sdkChannelKey = "LetvSDKChannel";
	
	public static String modelX60 = "LETV_X60";
	
	public static String modelMax70 = "LETV_MAX70";
	
	public static String modelC1A = "LETV_C1A";
	public static String modelC1B = "LETV_C1B";
	public static String modelC1 = "LETV_C1";
	public static String modelC1S = "LETV_C1S";
	public static String modelNewC1S = "LETV_NEWC1S";
	
	/**
	 * Static caches shared by every caller in the process. A value is served from the cache only
	 * when it is non-null and non-empty, so an empty result is looked up again on the next call.
	 */
	private static String cachedCpid;
	
	private static String cachedDeviceName;
	
	private static String cachedDeviceNameExact;
	
	static {
		cachedCpid = null;
		cachedDeviceName = null;
		cachedDeviceNameExact = null;
	}
	
	/**
	 * Catches Throwable rather than Exception, so errors as well as exceptions from the
	 * LetvManager call end in a null result instead of propagating.
	 */
	public static String getLetvModel() {
		String letvModel = null;
		try {
			letvModel = LetvManager.getLetvModel();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return letvModel;
	}
	
	/**
	 * Returns the cpid meta-data value as text, or an empty string when the app info or the key is
	 * missing. Only a found value is cached.
	 */
	public static String getCpid(Context context) {
		String cpid = "";
		if (cachedCpid != null && !"".equals(cachedCpid)) {
			return cachedCpid;
		}
		ApplicationInfo appInfo = getAppInfo(context);
		if (appInfo != null) {
			Object obj = appInfo.metaData.get(cpidKey);
			if (obj != null) {
				cpid = obj.toString();
				cachedCpid = cpid;
			}
		}
		return cpid;
	}
	
	/**
	 * A null or empty expectation never matches. Otherwise the comparison ignores case, so
	 * "letv_c1a" matches a device name of "LETV_C1A".
	 */
	public static boolean matchesDeviceName(Context context, String expect) {
		if ((expect == null) || "".equalsIgnoreCase(expect)) {
			return false;
		}
		return expect.equalsIgnoreCase(getLetvDeviceName(context));
	}
	
	/**
	 * Yields 0 instead of throwing when the named package is not installed.
	 */
	public static int getVersionCode(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			return 0;
		}
	}
	
	/**
	 * Appending the meta-data value to an empty string turns a missing key into the text "null"
	 * rather than an empty result. The same holds for getSdkChannel and getDeviceName.
	 */
	public static String getUmengChannel(Context context) {
		ApplicationInfo appInfo = getAppInfo(context);
		String channel = "";
		if (appInfo != null) {
			channel += appInfo.metaData.get(umengChannelKey);
		}
		return channel;
	}
	
	public static String getSdkChannel(Context context) {
		ApplicationInfo appInfo = getAppInfo(context);
		String channel = "";
		if (appInfo != null) {
			channel += appInfo.metaData.get(sdkChannelKey);
		}
		return channel;
	}
	
	public static String getDeviceName(Context context) {
		ApplicationInfo appInfo = getAppInfo(context);
		String deviceName = "";
		if (appInfo != null) {
			deviceName += appInfo.metaData.get(deviceNameKey);
		}
		return deviceName;
	}
	
	/**
	 * Starts from the device-name meta-data value, then replaces it with "LETV_" plus the model
	 * when the cpid is cn-ott, cn-letv or hk-letv and a model is available. For example, cpid
	 * "cn-letv" with model "C1A" gives "LETV_C1A", while any other cpid keeps the meta-data value.
	 */
	public static String getLetvDeviceName(Context context) {
		String deviceName = "";
		if (cachedDeviceName != null && !"".equals(cachedDeviceName)) {
			return cachedDeviceName;
		}
		ApplicationInfo appInfo = getAppInfo(context);
		if (appInfo != null) {
			deviceName += appInfo.metaData.get(deviceNameKey);
			Object cpidObj = appInfo.metaData.get(cpidKey);
			String cpid = null;
			if (cpidObj != null) {
				cpid = cpidObj.toString();
			}
			String model = getLetvModel(); 
			if (model != null) {
				if ("cn-ott".equals(cpid) || "cn-letv".equals(cpid) || "hk-letv".equals(cpid)) {
					deviceName = "LETV_" + model;
				}
			}
			// The result is cached even when the meta-data key was missing, because the appended
			// "null" text is non-empty. Nothing is cached when the app info could not be read.
			cachedDeviceName = deviceName;
		}
		return deviceName;
	}
	
	/**
	 * Same caching rule as getLetvDeviceName, but with no model override: the exact-name meta-data
	 * value is used as it is.
	 */
	public static String getDeviceNameExact(Context context) {
		String deviceNameExact = "";
		if (cachedDeviceNameExact != null && !"".equals(cachedDeviceNameExact)) {
			return cachedDeviceNameExact;
		}
		ApplicationInfo appInfo = getAppInfo(context);
		if (appInfo != null) {
			deviceNameExact += appInfo.metaData.get(deviceNameExactKey);
			cachedDeviceNameExact = deviceNameExact;
		}
		return deviceNameExact;
	}
	
	/**
	 * GET_META_DATA is needed for metaData to be filled in. A NameNotFoundException is logged and
	 * becomes null, which every caller checks before reading metaData.
	 */
	private static ApplicationInfo getAppInfo(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo;
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			nameNotFoundException.printStackTrace();
			return appInfo;
		}
	}
}
