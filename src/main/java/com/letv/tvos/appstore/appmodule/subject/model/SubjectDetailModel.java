/*
 * Holds a subject detail screen's background image URL and its list of apps; both stay null until
 * set.
 */
package com.letv.tvos.appstore.appmodule.subject.model;

import java.util.List;

/**
 * 专题详情的总模型
 */
public class SubjectDetailModel {
	
	private String backImgUrl; // 背景地址
	
	private List<SubjectDetailAppInfo> apps; // 应用集合

	public List<SubjectDetailAppInfo> getApps() {
		return apps;
	}

	public String getBackImgUrl() {
		return backImgUrl;
	}

	public void setApps(List<SubjectDetailAppInfo> apps) {
		this.apps = apps;
	}

	public void setBackImgUrl(String backImgUrl) {
		this.backImgUrl = backImgUrl;
	}
	
	
}
