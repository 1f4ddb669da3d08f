package com.letv.tvos.appstore.config;

/**
 * REPORTEXPOSUREINFO 接口的请求参数，ID 不上传
 */
public enum P_REPORTEXPOSUREINFO implements NetConfig.NetParam {
	ID("id"), eid("eid"), memo("memo"), store_version("store_version");

	private String key;
	private String value;

	P_REPORTEXPOSUREINFO(String key) {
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
		return P_REPORTEXPOSUREINFO.values();
	}
}
