/*
 * Data for one subject tile: the adapter reads imgUrl for the tile image, and the click listener
 * reads subjectId, isCommon and name for navigation and tracking.
 */
package com.letv.tvos.appstore.appmodule.subject.model;

public class SubjectItemModel {
	private int appCount; // 应用数量
	private String backImgUrl; // 背景地址
	private String imgUrl; // 专题图
	private int isCommon; // 专题类型，1：普通专题；2：特殊专题
	private String name; // 专题名
	private String subjectId; // 专题ID
	/**
	 * Public placeholder flag: when true, the adapter keeps the cell invisible and loads no image,
	 * but it still attaches a click listener.
	 */
	public boolean isFalseData;

	public int getAppCount() {
		return this.appCount;
	}

	public String getBackImgUrl() {
		return this.backImgUrl;
	}

	public String getImgUrl() {
		return this.imgUrl;
	}

	public int getIsCommon() {
		return this.isCommon;
	}

	public String getName() {
		return this.name;
	}

	public String getSubjectId() {
		return this.subjectId;
	}

	public void setAppCount(int appCount) {
		this.appCount = appCount;
	}

	public void setBackImgUrl(String backImgUrl) {
		this.backImgUrl = backImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsCommon(int isCommon) {
		this.isCommon = isCommon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
}
