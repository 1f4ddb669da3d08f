package com.letv.tvos.appstore.config;

/**
 * DISCOVER_TAG 接口的请求参数，ID 不上传
 */
public enum P_DISCOVER_TAG implements NetConfig.NetParam {
	ID("id"), Page("page"), PageSize("pageSize");

	private String key;
	private String value;

	P_DISCOVER_TAG(String key) {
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
		return P_DISCOVER_TAG.values();
	}
}
