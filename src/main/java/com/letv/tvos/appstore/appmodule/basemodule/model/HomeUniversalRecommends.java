/*
 * Serializable description of one recommended app: package, name, icon URL, an operation type
 * array and an alternate flag, all private with plain accessors.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import java.io.Serializable;

public class HomeUniversalRecommends implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean alternate;
	private String iconUrl;
	private String name;
	private String[] operType;
	private String pkg;

	public String getIconUrl() {
		return this.iconUrl;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it show in this object.
	 */
	public String[] getOperType() {
		return this.operType;
	}

	public String getPkg() {
		return this.pkg;
	}

	public boolean isAlternate() {
		return this.alternate;
	}

	public void setAlternate(boolean paramBoolean) {
		this.alternate = paramBoolean;
	}

	public void setIconUrl(String paramString) {
		this.iconUrl = paramString;
	}

	public void setName(String paramString) {
		this.name = paramString;
	}

	public void setOperType(String[] paramArrayOfString) {
		this.operType = paramArrayOfString;
	}

	public void setPkg(String paramString) {
		this.pkg = paramString;
	}
}
