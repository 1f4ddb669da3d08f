/*
 * Start-report field names. Each constant holds one settable value, and that value is shared
 * across the whole process because enum constants are single instances.
 */
package com.telledex.sdk.statistics.network.config;

/**
 * 启动上报的设备参数
 */
public enum p_appLaunched {
	ccode, model, eid, appkey, versionCode, resolution, osVersion, memo, firstTime;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
