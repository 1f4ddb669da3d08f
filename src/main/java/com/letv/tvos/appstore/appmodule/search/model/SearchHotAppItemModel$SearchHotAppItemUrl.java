package com.letv.tvos.appstore.appmodule.search.model;

/**
 * One icon entry; the icon list of SearchHotAppItemModel holds these.
 */
public class SearchHotAppItemModel$SearchHotAppItemUrl {
	public String url;

}
