package com.letv.tvos.appstore.util;

import android.content.Context;

import com.letv.tvos.appstore.application.util.AppPackageUtil;

/**
 * 本应用的版本信息
 */
public class AppInfoUtil {

	/**
	 * 商店的版本名，取不到时为 ""
	 */
	public static String getAppVersion(Context context) {
		String versionName = AppPackageUtil.getVersionName(context);
		return versionName == null ? "" : versionName;
	}
}
