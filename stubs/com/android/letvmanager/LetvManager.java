/*
 * Stand-in for the TV's system service com.android.letvmanager.LetvManager, which only the TV's
 * firmware has. It answers from what any Android device knows (android.os.Build, the network
 * interfaces); carrier and UI type are unknown here.
 */
package com.android.letvmanager;

import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

public class LetvManager {

	/** The carrier is not known off the TV: -1 (no carrier). */
	public static int getLetvCarrier() {
		return -1;
	}

	public static String getLetvUiType() {
		return "";
	}

	public static String getLetvModel() {
		return Build.MODEL;
	}

	/** The device key of a package: the device's MAC, else its serial. */
	public static String getDevice(String packageName) {
		String mac = getLetvMac();
		return mac.length() > 0 ? mac : Build.SERIAL;
	}

	/** The MAC of the first network interface that has one, as 12 upper-case hex digits. */
	public static String getLetvMac() {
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
		}
		return "";
	}
}
