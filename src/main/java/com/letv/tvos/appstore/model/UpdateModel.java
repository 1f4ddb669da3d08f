package com.letv.tvos.appstore.model;

/**
 * 批量检查更新时上报的本机应用
 */
public class UpdateModel {

	private String packageName;
	private int versionCode;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
