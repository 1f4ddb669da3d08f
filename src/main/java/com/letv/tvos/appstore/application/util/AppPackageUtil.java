/*
 * Checks installed packages and starts installs, either as a quiet-install broadcast to the system
 * package installer or as a normal install screen. It also relays install failures over local
 * broadcasts and launches apps. One shared instance keeps two maps of pending installs, quiet and
 * not quiet, keyed by package name. Each add or remove on a map also writes to its DAO, and the
 * maps are loaded back from the DAOs when the instance is built.
 */
package com.letv.tvos.appstore.application.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.database.dao.InstallingAppDao;
import com.letv.tvos.appstore.application.database.dao.NotQuietAppDao;
import com.letv.tvos.appstore.service.AppMonitoringService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class AppPackageUtil {
	/**
	 * Built eagerly at class load, so the constructor's DAO reads, which pass
	 * AndroidApplication.instance, run on first use of this class.
	 */
	private static AppPackageUtil instance = new AppPackageUtil();
	
	public static AppPackageUtil getInstance() {
		return instance;
	}

	public static int getVersionCode(Context context){
		// Stays 0 when the lookup throws, so 0 means unknown as well as version 0.
		int version = 0;

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null)
				version = packageInfo.versionCode;
		}
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}
	
	public static int getVersionCodeOf(Context context, String packageName) {
		// Returns 0 for a package that is not installed, since NameNotFoundException is caught.
		int version = 0;

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo != null)
				version = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}
	
	public static String getFailedPackageName(Intent intent) {
		String packageName = null;
		// Matches the action that sendInstallFailure uses, ignoring case; any other intent gives
		// null.
		if ("com.letv.tvos.appstore.installAPKFailure".equalsIgnoreCase(intent.getAction())) {
			packageName = intent.getStringExtra("packageName");
		}
		return packageName;
	}
	
	public static String getVersionName(Context context) {
		// Gives "" when the lookup fails, but it can give null if the package has no versionName.
		String name = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null)
				name = packageInfo.versionName;
		}
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return name;
	}

	public static void sendInstallFailure(Context context, String packageName) {
		// Sent only through LocalBroadcastManager, so only receivers added by
		// registerInstallFailureReceiver in this process get it.
		Intent intent = new Intent("com.letv.tvos.appstore.installAPKFailure");
		intent.putExtra("packageName", packageName);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void registerInstallFailureReceiver(Context context,
			BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter("com.letv.tvos.appstore.installAPKFailure");
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	public static void unregisterInstallFailureReceiver(Context context,
			BroadcastReceiver receiver) {
		// A null receiver is skipped rather than passed to unregisterReceiver.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		}
	}

	/**
	 * 静默安装
	 */
	public static boolean quietInstall(Context context, String path, String packageName, String appName) {
		boolean res = false;
		try {
			if (path != null) {
				// Mode 644 makes the file readable by other users, so the installer process can
				// open it; an IOException is only logged and the install still goes ahead.
				Runtime.getRuntime().exec(new String[] { "chmod", "644", path });
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent mIntent = new Intent("android.intent.action.INSTALL_PACKAGE_QUIET");
		mIntent.setPackage("com.android.packageinstaller");
		// The result is true whenever a path is given and the broadcast is sent; it does not
		// report whether the install worked.
		if (path != null) {
			res = true;
			mIntent.setData(Uri.parse(path));
			mIntent.putExtra("INSTALL_APP_NAME", appName);
			mIntent.putExtra("INSTALL_PACKAGE_NAME", packageName);
			mIntent.putExtra("CLIENT_NAME", context.getPackageName());
			mIntent.putExtra("SECRET_KEY", AppUtils.getInstallId(context));
			context.sendBroadcast(mIntent);
		}
		// The event is tracked even when path is null and nothing was sent.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("packageName", packageName);
		data.put("name", appName);
		StatisticsUtil.trackEvent(context, "letv_appstore_quiet_install_app", data);

		return res;
	}

	public static void installApk(Context context, String path, String packageName, String appName) {
		Intent intent = new Intent();
		// NEW_TASK lets startActivity work from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		intent.putExtra("CLIENT_NAME", context.getPackageName());
		intent.putExtra("SECRET_KEY", AppUtils.getInstallId(context));
		context.startActivity(intent);

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("packageName", packageName);
		data.put("name", appName);
		StatisticsUtil.trackEvent(context, "letv_appstore_not_quiet_install_app_from_store", data);
	}

	/**
	 * 判断是否有静默安装广播接收者
	 */
	public static boolean hasQuietInstallReceiver(Context context) {
		PackageInfo pi = null;
		try {
			// If the installer package is missing, pi stays null and the method returns false.
			pi = context.getPackageManager().getPackageInfo("com.android.packageinstaller", PackageManager.GET_RECEIVERS);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		boolean has = false;
		if (pi != null) {
			ActivityInfo[] acts = pi.receivers;
			if (acts != null) {
				for (ActivityInfo ai : acts) {
					// The receiver class name is compared ignoring case.
					if (ai.name.equalsIgnoreCase("com.android.packageinstaller.InstallQuietReceiver")) {
						has = true;
						break;
					}
				}
			}
		}
		return has;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// Fetches the whole installed list before checking the name, then scans it linearly; a
		// null or empty name gives false.
		List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);

		if (applicationInfos == null || applicationInfos.size() == 0
				|| TextUtils.isEmpty(packageName)) {
			return false;
		}

		for (ApplicationInfo applicationInfo : applicationInfos) {
			if (applicationInfo.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSystemApp(Context context, String packageName) {
		boolean isSysyem = false;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			// Only the FLAG_SYSTEM bit is tested; a missing package gives false.
			if ((packageInfo != null) && (packageInfo.applicationInfo != null) && 
					((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
				isSysyem = true;
			}
		}
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return isSysyem;
	}

	public static void launchApp(Context context ,String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// A package with no launch intent is skipped with no error, even if it is installed.
		boolean isInstalled = packageManager.getLaunchIntentForPackage(packageName) != null;
		if(isInstalled) {
			try {
				Intent launch = packageManager.getLaunchIntentForPackage(packageName);
				// The monitoring service is started before the app so it is running when the app
				// opens.
				context.startService(new Intent(context,AppMonitoringService.class));
				context.startActivity(launch);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Pending quiet installs by package name; the same entries are kept by InstallingAppDao.
	 */
	private Map<String, PackageRecord> quietInstalls;
	
	/**
	 * Pending normal installs by package name; the same entries are kept by NotQuietAppDao.
	 */
	private Map<String, PackageRecord> notQuietInstalls;
	
	private AppPackageUtil() {
		quietInstalls = InstallingAppDao.getInstallingApps(AndroidApplication.instance);
		notQuietInstalls = NotQuietAppDao.queryNotQuietApps(AndroidApplication.instance);
		// A null result from a DAO becomes an empty map, so the other methods need no null checks.
		if (quietInstalls == null) {
			quietInstalls = new HashMap<String, PackageRecord>();
		}
		if (notQuietInstalls == null) {
			notQuietInstalls = new HashMap<String, PackageRecord>();
		}
	}

	public final List<String> getQuietInstallKeys() {
		// Returns a new list, so callers can change it without touching the map.
		List<String> keys = new ArrayList<String>();
		for (Entry<String, PackageRecord> entry : quietInstalls.entrySet()) {
			keys.add(entry.getKey());
		}
		return keys;
	}

	public final void addQuietInstall(String packageName, PackageRecord record) {
		if (packageName != null) {
			quietInstalls.put(packageName, record);
			// The record must not be null, since its path is read for the DAO; a null name is
			// ignored.
			InstallingAppDao.addInstallingApp(AndroidApplication.instance, packageName, record.path);
		}
	}

	public final boolean containsQuietInstall(String packageName) {
		boolean contains = false;
		for (Entry<String, PackageRecord> entry : quietInstalls.entrySet()) {
			// packageName must not be null whenever the map has entries, since equals is called on
			// it.
			if (packageName.equals(entry.getKey())) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	public final PackageRecord removeQuietInstall(String packageName) {
		PackageRecord record = null;
		if (packageName != null) {
			record = quietInstalls.remove(packageName);
			// The DAO delete runs even if the map had no entry, so the method returns null but
			// still clears the stored row.
			InstallingAppDao.removeInstallingApp(AndroidApplication.instance, packageName);
		}
		return record;
	}
	
	public final void addNotQuietInstall(String packageName, PackageRecord record) {
		if (packageName != null) {
			notQuietInstalls.put(packageName, record);
			NotQuietAppDao.saveNotQuietApp(AndroidApplication.instance, packageName, record.path);
		}
	}
	
	public final PackageRecord removeNotQuietInstall(String packageName) {
		PackageRecord record = null;
		if (packageName != null) {
			record = notQuietInstalls.remove(packageName);
			// Like removeQuietInstall, the stored row is deleted whether or not the map held the
			// name.
			NotQuietAppDao.deleteNotQuietApp(AndroidApplication.instance, packageName);
		}
		return record;
	}
	
	public final PackageRecord getQuietInstall(String packageName) {
		if (packageName != null) {
			return quietInstalls.get(packageName);
		}
		return null;
	}
	
	public final PackageRecord getNotQuietInstall(String packageName) {
		if (packageName != null) {
			return notQuietInstalls.get(packageName);
		}
		return null;
	}
}
