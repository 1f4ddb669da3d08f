package com.letv.tvos.appstore.config;

/**
 * APPINSTALL 接口的请求参数，ID 不上传
 */
public enum P_APPINSTALL implements NetConfig.NetParam {
	ID("id"), Eid("eid"), InstallStatus("installStatus"), Memo("memo"), OsVersion("osVersion"), PackageName("packageName"), Resolution("resolution"), VersionCode("versionCode");

	private String key;
	private String value;

	P_APPINSTALL(String key) {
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
		return P_APPINSTALL.values();
	}
}
