package com.letv.tvos.appstore.config;

/**
 * ADDTVSUGGESTION 接口的请求参数，ID 不上传
 */
public enum P_ADDTVSUGGESTION implements NetConfig.NetParam {
	ID("id"), AppID("appID"), Content("content"), Email("email"), QQ("qq"), Token("token"), UserCenterId("userCenterId");

	private String key;
	private String value;

	P_ADDTVSUGGESTION(String key) {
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
		return P_ADDTVSUGGESTION.values();
	}
}
