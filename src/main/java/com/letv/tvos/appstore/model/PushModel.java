package com.letv.tvos.appstore.model;

/**
 * 推送的应用
 */
public class PushModel {

	private long appID;

	public long getAppID() {
		return appID;
	}

	public void setAppID(long appID) {
		this.appID = appID;
	}
}
