/*
 * Extends the base app record with pricing, download, version, rating and screenshot details, plus
 * lists of related products. Two text fields are private and read through getters that turn a
 * missing value or the literal text null into an empty string. Every other field is public and
 * read directly.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import com.letv.tvos.appstore.appmodule.shopping.model.ProductBaseInfo;

import java.util.List;

public class AppDetailsModel extends AppBaseInfo {
	public List<ProductBaseInfo> hotParts;
	private String intr;
	public List<ProductBaseInfo> parts;
	public String costType;
	public String displayPrice;
	public int downloadCount;
	public String downloadCountString;
	public String downloadUrl;
	public String developer;
	public int size;
	public double score;
	public String signMd5;
	public String updateTime;
	public int versionCode;
	public String versionName;
	public List<String> screenshots;
	public String sku;
	public boolean isBuy;
	private String desc;
	public String[] operType;

	public AppDetailsModel() {
	}

	/**
	 * Fills only the fields needed to describe a downloadable build; the md5 argument goes to
	 * signMd5 and the rest stay at their defaults.
	 */
	public AppDetailsModel(String pkg, String name, int size, String downloadUrl, String iconUrl, String updateTime,
			String versionName, int versionCode, String md5) {
		this.pkg = pkg;
		this.name = name;
		this.size = size;
		this.downloadUrl = downloadUrl;
		this.iconUrl = iconUrl;
		this.updateTime = updateTime;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.signMd5 = md5;
	}

	/**
	 * Returns desc unless it is null, "null" or "NULL"; other casings such as "Null" pass through
	 * unchanged.
	 */
	public String getDesc() {
		if (this.desc != null && !this.desc.equals("null") && !this.desc.equals("NULL"))
			return this.desc;
		return "";
	}

	public String getIntr() {
		if (this.intr != null && !this.intr.equals("null") && !this.intr.equals("NULL"))
			return this.intr;
		return "";
	}

	public void setDesc(String paramString) {
		this.desc = paramString;
	}

	public void setIntr(String paramString) {
		this.intr = paramString;
	}
}
