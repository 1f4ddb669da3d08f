/*
 * Data holder for one recommend entry: icon URL, name, package, an alternate flag and operType
 * strings, all set through plain setters.
 */
package com.letv.tvos.appstore.appmodule.good.model;

public class GoodRecommandAppModel {

	private boolean alternate;
	private String iconUrl;
	private String name;
	private String[] operType;
	private String pkg;
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the stored array itself, so changes a caller makes to it show up in this model.
	 */
	public String[] getOperType() {
		return operType;
	}
	
	public String getPkg() {
		return pkg;
	}
	
	public boolean isAlternate() {
		return alternate;
	}
	
	public void setAlternate(boolean alternatet) {
		this.alternate = alternatet;
	}
	
	public void setIconUrl(String iconUrlt) {
		this.iconUrl = iconUrlt;
	}
	
	public void setName(String namet) {
		this.name = namet;
	}
	
	public void setOperType(String[] operTypet) {
		this.operType = operTypet;
	}
	
	public void setPkg(String pkgt) {
		this.pkg = pkgt;
	}
	
}
