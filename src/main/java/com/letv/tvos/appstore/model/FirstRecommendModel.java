package com.letv.tvos.appstore.model;

import java.io.Serializable;

/**
 * 首页资讯推荐位：type 为 NEW / RANK / SUBJECT / DEVICE
 */
public class FirstRecommendModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String type;
	private String picUrl;

	public int index;// 在推荐页中的序号，从1开始

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
