package com.letv.tvos.appstore.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.model.AppInfoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 工具类：存储路径、安装、本机应用、系统属性
 */
public class Utils {

	/**
	 * 商店缓存与下载目录，存储可用时 SDCARD_IS_OK 为 true
	 */
	public static void initAppstorePath(Context context) {
		TvStoreApplication.DEVICE_PATHS.clear();
		TvStoreApplication.DEVICE_PATHS.addAll(DeviceUtil.getDeviceDirs());
		File cache = context.getExternalCacheDir();
		if (cache == null) {
			cache = context.getCacheDir();
		}
		TvStoreApplication.APPSTORE_CACHE_PATH = cache.getAbsolutePath();
		TvStoreApplication.APP_DOWNLOAD_SAVA_PATH = DeviceUtil.getDownloadDir(context);
		TvStoreApplication.SDCARD_IS_OK = context.getExternalFilesDir(null) != null;
	}

	/**
	 * 下载目录，不可写时为 null
	 */
	public static String getStorageDir(Context context) {
		String path = TvStoreApplication.APP_DOWNLOAD_SAVA_PATH;
		if (path == null) {
			path = DeviceUtil.getDownloadDir(context);
		}
		File dir = new File(path);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.canWrite() ? path : null;
	}

	/**
	 * path 所在分区的可用空间是否大于 size 字节
	 */
	public static boolean checkSdcardSpace(double size, String path) {
		try {
			StatFs stat = new StatFs(path);
			return (double) stat.getAvailableBlocksLong() * stat.getBlockSizeLong() > size;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/**
	 * 本机已装应用的信息，未安装时为 null
	 */
	public static AppInfoModel getAppInfo(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return toAppInfo(pm, pm.getPackageInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 本机装的非系统应用，不含 excludePackage
	 */
	public static ArrayList<AppInfoModel> getAppInfoList(Context context, String excludePackage) {
		PackageManager pm = context.getPackageManager();
		ArrayList<AppInfoModel> list = new ArrayList<AppInfoModel>();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			if (info.packageName.equals(excludePackage)) {
				continue;
			}
			list.add(toAppInfo(pm, info));
		}
		return list;
	}

	private static AppInfoModel toAppInfo(PackageManager pm, PackageInfo info) {
		AppInfoModel model = new AppInfoModel();
		model.setPackageName(info.packageName);
		model.setVersionCode(info.versionCode);
		model.setVersionName(info.versionName);
		if (info.applicationInfo != null) {
			model.setName(pm.getApplicationLabel(info.applicationInfo).toString());
		}
		model.setPackageInfo(info);
		return model;
	}

	public static boolean isExistsInSys(Context context, String packageName) {
		return AppPackageUtil.isPackageInstalled(context, packageName);
	}

	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * 终端型号
	 */
	public static String getTerminalSeries() {
		return Build.MODEL;
	}

	/**
	 * 分辨率，如 1920*1080
	 */
	public static String getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static boolean hasQuietInstallReceiverInit(Context context) {
		return AppPackageUtil.hasQuietInstallReceiver(context);
	}

	public static boolean hasQuietInstallReceiver() {
		return TvStoreApplication.isHaveQuietInstall;
	}

	/**
	 * 是否装有文件管理（空间不足时用来清理）
	 */
	public static boolean hasFileManagerInit(Context context) {
		return context.getPackageManager().getLaunchIntentForPackage("com.letv.filemanager") != null;
	}

	/**
	 * mode 1 静默安装，其它为普通安装
	 */
	public static void installAPKFile(Context context, String path, int mode) {
		if (mode == 1) {
			AppPackageUtil.quietInstall(context, path, null, null);
		} else {
			AppPackageUtil.installApk(context, path, null, null);
		}
	}

	public static void installAPKFile(Context context, String path) {
		installAPKFile(context, path, hasQuietInstallReceiver() ? 1 : 0);
	}

	public static boolean isConnection(Context context) {
		return DeviceUtil.isNetworkAvailable(context);
	}

	/**
	 * 是否全是字母或数字（键盘输入），热词等其它文字为 false
	 */
	public static boolean isChar(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isJson(String text) {
		if (text == null) {
			return false;
		}
		try {
			new JSONObject(text);
			return true;
		} catch (Exception e) {
			try {
				new JSONArray(text);
				return true;
			} catch (Exception e1) {
				return false;
			}
		}
	}

	/**
	 * 读系统属性，没有时为 ""
	 */
	public static String getParams(String key) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			return (String) get.invoke(null, key, "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 写系统属性，value 为 null 时清空
	 */
	public static void setParams(String key, String value) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method set = c.getMethod("set", String.class, String.class);
			set.invoke(null, key, value == null ? "" : value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
