/*
 * Groups page data into a list of focus entries and a list of recommend entries; both stay null
 * until set and are returned as stored.
 */
package com.letv.tvos.appstore.appmodule.good.model;

import java.util.List;

public class GoodModel {

	private List<GoodFocusAppModel> focus;
	private List<GoodRecommandAppModel> recommend;
	
	
	public List<GoodFocusAppModel> getFocus() {
		return focus;
	}
	
	public List<GoodRecommandAppModel> getRecommend() {
		return recommend;
	}
	
	public void setFocus(List<GoodFocusAppModel> focust) {
		this.focus = focust;
	}
	
	public void setRecommend(List<GoodRecommandAppModel> recommendt) {
		this.recommend = recommendt;
	}
}
