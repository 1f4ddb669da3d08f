/*
 * Reads device identifiers. The wifi MAC comes from WifiManager, falling back to the kernel's
 * sysfs address file; the ethernet and wan0 MACs come from sysfs only; the serial comes from
 * Build. Each lookup swallows failures and returns null.
 */
package com.letv.tvos.statistics.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息: MAC addresses of the network interfaces and the serial number; null when unknown.
 */
public class DeviceUtil {

    public static String getWifiMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // A null address, or one equal to that fixed value, is treated as unknown, and the
            // wlan0 sysfs file is read instead.
            if (info != null && info.getMacAddress() != null && !"02:00:00:00:00:00".equals(info.getMacAddress())) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
        }
        return readMac("wlan0");
    }

    public static String getEth0MacAddress(Context context) {
        return readMac("eth0");
    }

    public static String getWan0MacAddress(Context context) {
        return readMac("wan0");
    }

    public static String getSN(Context context) {
        try {
            // A refusal thrown as an exception, or the UNKNOWN value, gives null.
            String sn = Build.getSerial();
            return Build.UNKNOWN.equals(sn) ? null : sn;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readMac(String iface) {
        try {
            // Only the file's first line is used, trimmed; a missing interface file or an empty
            // file gives null.
            BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/" + iface + "/address"));
            try {
                String mac = reader.readLine();
                return mac == null ? null : mac.trim();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
