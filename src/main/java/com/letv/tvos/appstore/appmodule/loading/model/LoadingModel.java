package com.letv.tvos.appstore.appmodule.loading.model;

/**
 * 启动图信息: the image's address and when it was last changed.
 */
public class LoadingModel {
	private String imgUrl;
	private long updateTime;

	public String getImgUrl() {
		return imgUrl;
	}

	public long getUpdateTime() {
		return updateTime;
	}
}
