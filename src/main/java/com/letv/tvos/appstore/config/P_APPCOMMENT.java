package com.letv.tvos.appstore.config;

/**
 * APPCOMMENT 接口的请求参数，ID 不上传
 */
public enum P_APPCOMMENT implements NetConfig.NetParam {
	ID("id"), AppID("appID"), Comment("comment"), Rating("rating"), Tv_token("tv_token"), UserCenterId("userCenterId");

	private String key;
	private String value;

	P_APPCOMMENT(String key) {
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
		return P_APPCOMMENT.values();
	}
}
