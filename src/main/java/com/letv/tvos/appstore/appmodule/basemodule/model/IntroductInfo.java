/*
 * Plain record of an icon, a name and a numeric tag id.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

public class IntroductInfo {
	public String icon;
	public String name;
	public int tagId;
}
