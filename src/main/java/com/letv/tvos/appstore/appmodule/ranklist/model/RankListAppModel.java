/*
 * Plain data holder for one app entry in a ranking list, with its name, icon URL, size, package
 * and download count. Each field is read and written through a getter and setter pair that does no
 * validation and derives nothing.
 */
package com.letv.tvos.appstore.appmodule.ranklist.model;

public class RankListAppModel {
	private String appName;
	private String iconUrl;
	private int size;
	private String pkg;
	private long downloadCount;
	/**
	 * Stored independently of downloadCount. Nothing here derives either value from the other, so
	 * a caller must set both to keep them consistent.
	 */
	private String downloadCountString;

	public String getAppName() {
		return appName;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public String getDownloadCountString() {
		return downloadCountString;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPkg() {
		return pkg;
	}

	public int getSize() {
		return size;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setDownloadCountString(String downloadCountString) {
		this.downloadCountString = downloadCountString;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
