/*
 * Holds one ranking: its name, its icon URL and its list of RankListAppModel entries. The list is
 * stored and returned by reference, so a change made through either side is seen by the other.
 */
package com.letv.tvos.appstore.appmodule.ranklist.model;

import java.util.List;

public class RankListItemModel {
	private String rankName;
	private String iconUrl;
	/**
	 * Stays null until setApps is called.
	 */
	private List<RankListAppModel> apps;

	public List<RankListAppModel> getApps() {
		return apps;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getRankName() {
		return rankName;
	}

	public void setApps(List<RankListAppModel> apps) {
		this.apps = apps;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}

}
