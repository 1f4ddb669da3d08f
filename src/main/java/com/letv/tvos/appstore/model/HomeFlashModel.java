package com.letv.tvos.appstore.model;

/**
 * 首页轮播图
 */
public class HomeFlashModel {

	private String type;// APP / SUBJECT / LINK
	private long appId;
	private int subjectId;
	private String imageTitle;
	private String imageUrl;
	private String imageDescription;// 图上的文字
	private String extendUrl;// LINK 时打开的网址

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageDescription() {
		return imageDescription;
	}

	public void setImageDescription(String imageDescription) {
		this.imageDescription = imageDescription;
	}

	public String getExtendUrl() {
		return extendUrl;
	}

	public void setExtendUrl(String extendUrl) {
		this.extendUrl = extendUrl;
	}
}
