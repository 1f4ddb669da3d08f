package com.letv.tvos.appstore.config;

/**
 * CHECKUNPDATE 接口的请求参数，ID 不上传
 */
public enum P_CHECKUNPDATE implements NetConfig.NetParam {
	ID("id"), Packagename("packageName"), VersionCode("versionCode");

	private String key;
	private String value;

	P_CHECKUNPDATE(String key) {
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
		return P_CHECKUNPDATE.values();
	}
}
