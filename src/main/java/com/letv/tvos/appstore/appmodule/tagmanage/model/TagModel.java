/*
 * Public fields that describe one tag, including a choosed selection flag; toString prints these
 * fields for debugging.
 */
package com.letv.tvos.appstore.appmodule.tagmanage.model;

public class TagModel {
	public long tagId;
	public String name;
	public String iconBCheck;
	public String iconACheck;
	public String icon;
	public String backPic;
	public int appCount;
	public int userCount;
	public int enabled;
	public String alias;
	public boolean choosed;

	@Override
	public String toString() {
		// icon is the one field this string leaves out.
		return "TagModel [tagId=" + tagId + ", name=" + name + ", iconBCheck=" + iconBCheck + ", iconACheck="
				+ iconACheck + ", backPic=" + backPic + ", appCount=" + appCount + ", userCount=" + userCount + ", enabled="
				+ enabled + ", alias=" + alias + ", choosed=" + choosed + "]";
	}
}
