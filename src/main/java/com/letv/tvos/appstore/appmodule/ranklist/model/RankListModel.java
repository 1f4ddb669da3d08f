/*
 * Top-level result for a ranking request: a total page count plus the RankListItemModel rankings.
 * The list is held by reference, and totalPage is 0 until it is set.
 */
package com.letv.tvos.appstore.appmodule.ranklist.model;

import java.util.List;

public class RankListModel {
	private int totalPage;
	private List<RankListItemModel> items;

	public List<RankListItemModel> getItems() {
		return items;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setItems(List<RankListItemModel> items) {
		this.items = items;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

}
