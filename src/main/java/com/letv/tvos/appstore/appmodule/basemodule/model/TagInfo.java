/*
 * Plain record of a tag's id, name, icons, operation type, and app and user counts.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

public class TagInfo {
	public int appCount;
	public String icon;
	public String iconACheck;
	public String name;
	public String operType;
	public int tagId;
	public int userCount;
	public String username;
}
