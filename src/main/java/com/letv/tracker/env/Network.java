/*
 * Holds the device's network identity and link type, all four values kept as strings. The
 * constructor fixes them, and there are no setters.
 */
package com.letv.tracker.env;

/**
 * 网络
 */
public class Network {
	private String macAddress;
	private String ipAddress;
	private String wifiName;
	private String networkType;

	public Network(String macAddress, String ipAddress, String wifiName, String networkType) {
		this.macAddress = macAddress;
		this.ipAddress = ipAddress;
		this.wifiName = wifiName;
		this.networkType = networkType;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getWifiName() {
		return wifiName;
	}

	public String getNetworkType() {
		return networkType;
	}
}
