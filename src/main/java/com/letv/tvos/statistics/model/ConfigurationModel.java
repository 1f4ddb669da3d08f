package com.letv.tvos.statistics.model;

/**
 * 动态配置: the report interval the server asks for, in seconds.
 */
public class ConfigurationModel {
	private int logInterval;

	public int getLogInterval() {
		return logInterval;
	}
}
