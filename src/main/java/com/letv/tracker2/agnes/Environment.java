/*
 * Reads device state on demand and packs it into the tracker's env beans: boot time, hardware
 * (memory, storage, battery, CPU, screen), OS, network, phone and app info. Nothing is cached, so
 * each getter queries the system again and reflects the moment of the call. getUpdateInfo reuses
 * getNetwork to report just the fields that can change during a run. Several reads that can fail
 * fall back to null instead of throwing, through readLine and the catch blocks.
 */
package com.letv.tracker2.agnes;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.letv.tracker.env.Bootup;
import com.letv.tracker.env.ExternalStorage;
import com.letv.tracker.env.Hardware;
import com.letv.tracker.env.Network;
import com.letv.tracker.env.OS;
import com.letv.tracker.env.Phone;
import com.letv.tracker.env.Screen;
import com.letv.tracker.env.Storage;
import com.letv.tracker.msg.bean.Version;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 设备环境: read from the device when asked (for the environment report).
 */
public final class Environment {
	private final Context context;

	Environment(Context context) {
		this.context = context;
	}

	public Bootup getBootup() {
		// Boot time is now minus elapsedRealtime, which counts from boot including deep sleep; for
		// example, now 1,000,000 ms and elapsed 400,000 ms give 600,000 ms.
		return new Bootup(System.currentTimeMillis() - SystemClock.elapsedRealtime());
	}

	public Hardware getHardware() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		StatFs fs = new StatFs(android.os.Environment.getDataDirectory().getPath());
		// Sizes are byte counts divided by 1024. Memory has a total only; the data partition gives
		// total and used = total - available. For example, 8,388,608 bytes total and 2,097,152
		// available give "8192" and "6144".
		Storage storage = new Storage(new ExternalStorage(String.valueOf(mi.totalMem / 1024), null),
				new ExternalStorage(String.valueOf(fs.getTotalBytes() / 1024),
						String.valueOf((fs.getTotalBytes() - fs.getAvailableBytes()) / 1024)));
		// Registering a null receiver for the sticky battery broadcast returns the last battery
		// intent without subscribing; it is null if none has been sent.
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		String status = "unknown";
		String temperature = null;
		boolean charging = false;
		if (battery != null) {
			// A status of -1 means the extra was missing. The raw status number is reported as
			// text, and charging is true for both the charging and the full status.
			int s = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			status = String.valueOf(s);
			// The extra is in tenths of a degree, so 253 becomes 25.3.
			temperature = String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f);
			charging = s == BatteryManager.BATTERY_STATUS_CHARGING || s == BatteryManager.BATTERY_STATUS_FULL;
		}
		Hardware hardware = new Hardware(new Hardware.Vendor(Build.MANUFACTURER, new Version(Build.DISPLAY)),
				Build.MODEL, new Version(Build.HARDWARE),
				new Hardware.Cpu(Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null,
						Runtime.getRuntime().availableProcessors(),
						readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")),
				storage, new Hardware.Battery(status, temperature, charging));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		hardware.getScreenList().add(new Screen(String.valueOf(dm.widthPixels), String.valueOf(dm.heightPixels)));
		return hardware;
	}

	public OS getOS() {
		// Root is judged by a su binary in either of two system paths.
		boolean root = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
		return new OS("Android", root, new Version(Build.VERSION.RELEASE),
				new Version(System.getProperty("os.version")), null, Build.getRadioVersion(), null);
	}

	public Network getNetwork() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		String mac = null;
		String ip = null;
		// Any failure while listing interfaces keeps whatever mac and ip were found before it; if
		// nothing was found, both stay null.
		try {
			// Loopback and down interfaces are skipped. mac is the first 6-byte hardware address
			// and ip the first 4-byte (IPv4) address found in interface order; the null checks
			// stop later interfaces from overwriting them.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isLoopback() || !ni.isUp()) {
					continue;
				}
				byte[] hw = ni.getHardwareAddress();
				if (mac == null && hw != null && hw.length == 6) {
					// %02x on a negative byte prints its unsigned low byte, so -1 becomes ff.
					mac = String.format("%02x:%02x:%02x:%02x:%02x:%02x", hw[0], hw[1], hw[2], hw[3], hw[4], hw[5]);
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (ip == null && addr.getAddress().length == 4) {
						ip = addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		// The type name comes from the active network, and is null when there is none.
		return new Network(mac, ip, null, info != null ? info.getTypeName() : null);
	}

	/**
	 * A TV has no SIM card: only the time zone.
	 */
	public Phone getPhone() {
		return new Phone(null, null, TimeZone.getDefault().getID());
	}

	public String getAppInfo() {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Gives package:versionName; if the package lookup throws, only the package name is
			// returned.
			return context.getPackageName() + ":" + pi.versionName;
		} catch (Exception e) {
			return context.getPackageName();
		}
	}

	/**
	 * 变化的环境信息: the network, which may change while the app runs.
	 */
	public Map<String, String> getUpdateInfo() {
		Map<String, String> map = new HashMap<String, String>();
		Network network = getNetwork();
		// Only non-null values are put in, so with no active network and no IPv4 address the map
		// is empty rather than holding nulls.
		if (network.getNetworkType() != null) {
			map.put("network_type", network.getNetworkType());
		}
		if (network.getIpAddress() != null) {
			map.put("ip_address", network.getIpAddress());
		}
		return map;
	}

	/**
	 * Returns the file's first line, or null on any error or an empty file; finally closes the
	 * reader even when readLine throws.
	 */
	private static String readLine(String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
