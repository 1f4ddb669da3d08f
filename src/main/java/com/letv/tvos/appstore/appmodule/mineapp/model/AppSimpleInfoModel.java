/*
 * Models an app entry for an app list: base app info plus update, deferred-install,
 * download-status and usage fields. It also has helpers that read installed non-system packages,
 * other than this app, from the PackageManager. A size formatter turns a kilobyte count into a KB
 * or M string. Two comparators order these models: one by the numeric download status codes
 * declared here, the other by update need, deferred install, use count, recency and the local-only
 * flag. The comparators only read fields that are set elsewhere.
 */
package com.letv.tvos.appstore.appmodule.mineapp.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppBaseInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Comparator;

public class AppSimpleInfoModel extends AppBaseInfo {

	/**
	 * The codes rise from -1 to 5, so sorting them in ascending order puts install failure first
	 * and install success last.
	 */
	public static final int STATUS_DOWNLOADING = 3;
	public static final int STATUS_DOWNLOAD_FAILED = 0;
	public static final int STATUS_DOWNLOAD_PAUSE = 2;
	public static final int STATUS_INSTALLING = 4;
	public static final int STATUS_INSTALL_FAILED = -1;
	public static final int STATUS_INSTALL_SUCCESS = 5;
	public static final int STATUS_WATING = 1;

	public boolean update;
	public int versionCode;
	public boolean localOnly;
	// later install
	public boolean laterInstall;

	public String totalSize;
    
    public boolean unknow;

	public int downloadStatus;

	public long lastUsedTime;

	public int usedCount;
    
    private static DecimalFormat packageSizeFormat = new DecimalFormat("0.0");


	/**
	 * Returns the names of installed packages that are neither this app nor flagged as system
	 * apps. The result is null when the package manager returns no list; otherwise it may be
	 * empty.
	 */
	public static List<String> getAllLocalAppPackageNames(Context context) {
		String ourPackageName = context.getPackageName();
		List<String> appList = null;
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		if (packageInfoList != null) {
			appList = new ArrayList<String>();
		} else {
			return appList;
		}
		for (final PackageInfo packageInfo : packageInfoList) {
			// filter the appstore itself
			if (packageInfo.packageName.equals(ourPackageName)) {
				continue;
			}
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
				appList.add(packageInfo.packageName);
			}
		}
		return appList;
	}

	public static List<AppSimpleInfoModel> getAllLocalSimpleApps(Context context) {
		System.currentTimeMillis();
		String ourPackageName = context.getPackageName();
		List<AppSimpleInfoModel> appList = null;
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		if (packageInfoList != null) {
			appList = new ArrayList<AppSimpleInfoModel>();
		} else {
			return appList;
		}
		for (final PackageInfo packageInfo : packageInfoList) {
			// filter the appstore itself
			if (packageInfo.packageName.equals(ourPackageName)) {
				continue;
			}
			// Each kept package gets a model with package name, version code and display label.
			// All other fields keep their Java defaults, e.g. update false and downloadStatus 0.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
				AppSimpleInfoModel model = new AppSimpleInfoModel();
				appList.add(model);
				model.pkg = packageInfo.packageName;
				model.versionCode = packageInfo.versionCode;
				model.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
			}
		}
		return appList;
	}

	/**
	 * Returns null in three cases: the package is not installed, it is this app itself, or it is a
	 * system app. Only pkg and name are filled in on the returned model.
	 */
	public static AppSimpleInfoModel getAppSimpleInfoModelByPackageName(Context context, String packageName) {
		AppSimpleInfoModel model = null;
		PackageManager packageManager = context.getPackageManager();
		String ourPackageName = context.getPackageName();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			if (packageInfo.packageName.equals(ourPackageName)) {
				return model;
			}

			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
				model = new AppSimpleInfoModel();
				model.pkg = packageInfo.packageName;
				model.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
			}
		}

		return model;
	}

	@Override
	public String toString() {
		return "AppSimpleInfoModel [update=" + update + ", versionCode=" + versionCode + ", localOnly=" + localOnly + ", laterInstall=" + laterInstall + ", downloadStatus="
				+ downloadStatus + ", name=" + name + ", packageName=" + pkg + "]";
	}
    
    /**
     * Treats size as kilobytes. Values below 1024 print as whole KB, e.g. 1000 gives "1000KB".
     * Larger values are divided by 1024 and printed with one decimal plus "M", e.g. 1536 gives
     * "1.5M".
     */
    public static String getPackageSize(int size) {
        if (size < 1024) {
            return size+"KB";
        }
        return (packageSizeFormat.format((size * 1.0)/1024)) + "M";
    }

	public static class AppDownloadedCompare
		implements Comparator<AppSimpleInfoModel>
	{
		@Override
		public int compare(AppSimpleInfoModel lhs, AppSimpleInfoModel rhs)
		{
			// Sorts in ascending order of downloadStatus. With the constants above, an install
			// failure (-1) sorts before a waiting item (1), and a successful install (5) sorts
			// last.
			if (lhs.downloadStatus > rhs.downloadStatus) {
				return 1;
			}
			if (lhs.downloadStatus < rhs.downloadStatus) {
				return -1;
			}
			return 0;
		}
	}

	public static class AppSimpleInfoComparator
		implements Comparator<AppSimpleInfoModel>
	{
		@Override
		public int compare(AppSimpleInfoModel lhs, AppSimpleInfoModel rhs)
		{
			// The flags are negated before the false-first boolean compare, so apps with update or
			// laterInstall set sort ahead of those without.
			int updateResult = compares(!lhs.update, !rhs.update);
			int laterInstallResult = compares(!lhs.laterInstall, !rhs.laterInstall);
			int localOnlyResult = compares(lhs.localOnly, rhs.localOnly);
			int usedCountResult = compares(lhs.usedCount, rhs.usedCount);
			int lastUsedTimeResult = compares(lhs.lastUsedTime, rhs.lastUsedTime);
			// Priority runs: update needed, then deferred install, then higher use count, then
			// more recent lastUsedTime, and finally localOnly false before true. For example, two
			// apps that both need updates, neither deferred, with use counts 5 and 2, put the
			// count-5 app first.
			if (updateResult == 0) {
				if (laterInstallResult == 0) {
					if (usedCountResult == 0) {
						if (lastUsedTimeResult == 0) {
							return localOnlyResult;
						}
						return lastUsedTimeResult;
					}
					return usedCountResult;
				}
				return laterInstallResult;
			}
			return updateResult;
		}
  
		// higher values sort first
		public int compares(int left, int right)
		{
			int result = 0;
			if (left != right)
			{
				// For left 7 and right 3, result becomes 1 and then flips to -1, putting left
				// first. For left 3 and right 7, it skips this step and ends as 1.
				if (left > right) {
					result = 1;
				}
				if (result == 1) {
					result = -1;
				} else {
					result = 1;
				}
			}
			return result;
		}
  
		// higher values sort first
		public int compares(long left, long right)
		{
			int result = 0;
			if (left != right)
			{
				if (left > right) {
					result = 1;
				}
				if (result == 1) {
					result = -1;
				} else {
					result = 1;
				}
			}
			return result;
		}
  
		// false sorts before true
		public int compares(boolean left, boolean right)
		{
			int result = 1;
			if (left == right) {
				result = 0;
			} else if (!left) {
				result = -1;
			}
			return result;
		}
	}
}
