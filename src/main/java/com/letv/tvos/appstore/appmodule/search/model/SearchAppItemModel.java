/*
 * Plain data holder for a list of app detail models and an integer total.
 */
package com.letv.tvos.appstore.appmodule.search.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.List;

public class SearchAppItemModel {
	public List<AppDetailsModel> context;
	public int total;
}
