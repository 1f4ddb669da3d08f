package com.letv.tvos.appstore.config;

/**
 * TERMINALACTIVIATED 接口的请求参数，ID 不上传
 */
public enum P_TERMINALACTIVIATED implements NetConfig.NetParam {
	ID("id"), Eid("eid"), Memo("memo"), OsVersion("osVersion"), PackageName("packageName"), Resolution("resolution"), VersionCode("versionCode");

	private String key;
	private String value;

	P_TERMINALACTIVIATED(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public NetConfig.NetParam[] getValues() {
		return P_TERMINALACTIVIATED.values();
	}
}
