/*
 * Serializable data holder for one hot search app: identity, size and version strings, a list of
 * icon entries and a total.
 */
package com.letv.tvos.appstore.appmodule.search.model;

import java.io.Serializable;
import java.util.List;

public class SearchHotAppItemModel implements Serializable{
	public String appSuiteId;
	public String start;
	public String packageName;
	public String name;
	public String size;
	public List<SearchHotAppItemUrl> icon;
	public String versionCode;
	public String versionName;
	public int total;
	

	/**
	 * Serializable so the icon list can travel with its parent.
	 */
	public static class SearchHotAppItemUrl implements Serializable {
		public String url;

	}
}
