package com.letv.tvos.appstore.model;

import java.io.Serializable;

/**
 * 专题
 */
public class SubjectModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String picUrl;// 专题图url
	private String description;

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
