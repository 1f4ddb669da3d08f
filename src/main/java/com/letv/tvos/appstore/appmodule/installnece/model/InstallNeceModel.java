/*
 * Plain bean for one must-install app entry, holding its package, name, icon and download URLs,
 * score and operType tags. The adapter reads the icon, name and operType, and the focus handler
 * and click listener use the package name.
 */
package com.letv.tvos.appstore.appmodule.installnece.model;

public class InstallNeceModel {

	private String downloadUrl;
	private String iconUrl;
	private String name;
	/**
	 * Passed to AppUtils.addTagIcons to build the cell's tag icons; the array is stored and
	 * returned as is.
	 */
	private String[] operType;
	private String pkg;
	private double score;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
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

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperType(String[] oprationType) {
		this.operType = oprationType;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setScore(double score) {
		this.score = score;
	}

}
