package com.letv.tvos.appstore.model;

import java.util.List;

/**
 * 排行榜的分类
 */
public class RankingListModel {

	private List<CategoryModel> allCategories;

	public List<CategoryModel> getAllCategories() {
		return allCategories;
	}

	public void setAllCategories(List<CategoryModel> allCategories) {
		this.allCategories = allCategories;
	}
}
