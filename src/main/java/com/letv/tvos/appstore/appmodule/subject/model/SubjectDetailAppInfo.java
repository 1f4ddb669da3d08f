/*
 * Serializable, cloneable data for one app on a subject detail screen. It holds listing fields
 * plus the public, mutable download status, progress and max. The getters and setters only read
 * and write fields, and clone makes a field-by-field copy.
 */
package com.letv.tvos.appstore.appmodule.subject.model;

import java.io.Serializable;

/**
 * 专题详情的应用模型
 */
public class SubjectDetailAppInfo implements Serializable, Cloneable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public boolean isFalseData = false;
	private String costType;// 费用类型
	private String downloadCountString;// 下载次数
	private String downloadUrl;// 下载链接
	private String iconUrl;// 图标地址
	private String intr;// 图文介绍
	private String name;// 应用名称
	/**
	 * The only array field; clone shares it between copies, so changing an element changes both.
	 */
	private String[] operType;
	private String pkg;// 包名
	private double score;// 评分
	private long size; // 应用大小
	private String versionCode;// 应用版本code
	private String versionName;// 应用版本号
	/**
	 * status, progress and max have no accessors and are read and written directly; a clone copies
	 * their values as they are at that moment.
	 */
	public int status;// 下载状态
	public int progress;// 进度
	public int max;// 进度最大值

	/** 重写clone方法 */
	@Override
	public Object clone() {

		// super.clone copies every field shallowly: primitives are copied, while strings and the
		// operType array are shared. Because the class implements Cloneable the catch is not
		// reached; if it were, null would be returned.
		SubjectDetailAppInfo appInfo = null;
		try {
			appInfo = (SubjectDetailAppInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return appInfo;
	}

	public String getCostType() {
		return costType;
	}

	public String getDownloadCountString() {
		return downloadCountString;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIntr() {
		return intr;
	}

	public String getName() {
		return name;
	}

	public String[] getOperType() {
		return operType;
	}

	public String getPkg() {
		return pkg;
	}

	public double getScore() {
		return score;
	}

	public long getSize() {
		return size;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setCostType(String costType) {
		this.costType = costType;
	}

	public void setDownloadCountString(String downloadCountString) {
		this.downloadCountString = downloadCountString;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperType(String[] operType) {
		this.operType = operType;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
