package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.letv.tvos.appstore.application.ChannelInfo;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备相关的工具类: network state, device identity and storage.
 */
public final class DeviceUtil {

	/** 账号向导所在的包: the stv devices carry their own account app. */
	private static final String STV_ACCOUNT_PACKAGE = "com.stv.t2.account";
	private static final String STORAGE_ROOT = "/storage";

	/**
	 * 网络是否可用: an active network that is connected or connecting.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * 网络是否已连接.
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 当前网络类型, e.g. "WIFI", "ETHERNET"; "NONE" without a network.
	 */
	public static String getNetworkInfo(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null || info.getTypeName() == null ? "NONE" : info.getTypeName();
	}

	/**
	 * stv设备: the stv account app is installed, so its account guide is the one to open.
	 */
	public static boolean isStvDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo(STV_ACCOUNT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 是否允许安装未知来源的应用.
	 */
	public static boolean isInstallAllowed(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(),
				Settings.Secure.INSTALL_NON_MARKET_APPS, 1) != 0;
	}

	/**
	 * Mac地址, 12位大写十六进制.
	 */
	public static String getMacAddress(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				if (mac != null && mac.length == 6) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						sb.append(String.format("%02X", b));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 设备号: the mac, or the Android id where there is none.
	 */
	public static String getDeviceId(Context context) {
		String mac = getMacAddress(context);
		if (mac.length() > 0) {
			return mac;
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceModel(Context context) {
		String model = ChannelInfo.getLetvModel();
		return model != null && model.length() > 0 ? model : Build.MODEL;
	}

	/**
	 * 当前系统用户: the user's name in the system properties.
	 */
	public static String getUserId() {
		return System.getProperty("user.name");
	}

	/**
	 * 下载目录: the external files dir, else the app's own files dir.
	 */
	public static String getDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 外接存储设备 (U盘等): the writable folders under /storage other than the built-in one.
	 */
	public static List<String> getStorageDirs() {
		List<String> dirs = new ArrayList<String>();
		File[] files = new File(STORAGE_ROOT).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory() && file.canWrite() && !"emulated".equals(file.getName())
						&& !"self".equals(file.getName())) {
					dirs.add(file.getAbsolutePath());
				}
			}
		}
		return dirs;
	}

	public static List<String> getDeviceDirs() {
		return getStorageDirs();
	}
}
