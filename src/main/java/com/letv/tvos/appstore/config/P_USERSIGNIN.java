package com.letv.tvos.appstore.config;

/**
 * USERSIGNIN 接口的请求参数，ID 不上传
 */
public enum P_USERSIGNIN implements NetConfig.NetParam {
	ID("id"), DeviceModel("deviceModel"), LoginName("loginName"), Mac("mac"), UserCenterId("userCenterId"), UserName("userName");

	private String key;
	private String value;

	P_USERSIGNIN(String key) {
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
		return P_USERSIGNIN.values();
	}
}
