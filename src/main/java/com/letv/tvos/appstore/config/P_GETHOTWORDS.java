package com.letv.tvos.appstore.config;

/**
 * GETHOTWORDS 接口的请求参数，ID 不上传
 */
public enum P_GETHOTWORDS implements NetConfig.NetParam {
	ID("id");

	private String key;
	private String value;

	P_GETHOTWORDS(String key) {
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
		return P_GETHOTWORDS.values();
	}
}
