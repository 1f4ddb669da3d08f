package com.letv.tvos.appstore.config;

/**
 * DOWNLOAD 接口的请求参数，ID 不上传
 */
public enum P_DOWNLOAD implements NetConfig.NetParam {
	ID("id"), DownloadStatus("downloadStatus"), Eid("eid"), MarketVersionCode("marketVersionCode"), Memo("memo"), PackageName("packageName"), VersionCode("versionCode");

	private String key;
	private String value;

	P_DOWNLOAD(String key) {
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
		return P_DOWNLOAD.values();
	}
}
