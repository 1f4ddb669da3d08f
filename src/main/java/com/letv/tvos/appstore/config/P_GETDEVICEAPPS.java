package com.letv.tvos.appstore.config;

/**
 * GETDEVICEAPPS 接口的请求参数，ID 不上传
 */
public enum P_GETDEVICEAPPS implements NetConfig.NetParam {
	ID("id"), DeviceId("deviceId"), Page("page"), PageSize("pageSize");

	private String key;
	private String value;

	P_GETDEVICEAPPS(String key) {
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
		return P_GETDEVICEAPPS.values();
	}
}
