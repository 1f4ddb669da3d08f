/*
 * Static device queries: whether a package is installed, the wired and wireless MAC addresses, the
 * build serial, and whether a network is connected. Most lookups return null or false when the
 * data cannot be read, so callers must check for those values.
 */
package com.letv.tvos.paysdk.application.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息: MAC 地址、序列号、网络状态
 */
public final class DeviceUtil {

	/**
	 * 是否安装了 pkg (用来区分乐视支付和 STV 支付)
	 */
	public static boolean LetvPayORStvPay(Context context, String pkg) {
		// A null context reports the package as not installed.
		if (context == null) {
			return false;
		}
		try {
			// Flags 0 asks for no extra package details. Only the presence of the package matters,
			// and NameNotFoundException means it is absent.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 有线网卡 MAC, 读不到时为 null
	 */
	public static String getEth0MacAddress(Context context) {
		BufferedReader reader = null;
		try {
			// Reads the first line of the sysfs address file for eth0. Any failure, such as no
			// eth0 interface, yields null.
			reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
			String mac = reader.readLine();
			return mac == null ? null : mac.trim();
		} catch (Exception e) {
			return null;
		} finally {
			// Closing in finally releases the reader on both the success and failure paths, and
			// close errors are swallowed.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 无线网卡 MAC
	 */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
			// A null manager or null connection info gives null, and any exception also gives
			// null.
			return info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getSerialId() {
		return Build.SERIAL;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetDeviceAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// True only when a network is active and connected, not merely connecting.
		return info != null && info.isConnected();
	}
}
