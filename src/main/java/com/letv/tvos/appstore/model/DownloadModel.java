package com.letv.tvos.appstore.model;

/**
 * 付费应用的下载地址
 */
public class DownloadModel {

	private long appId;
	private String downloadUrl;

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
