package com.letv.tvos.appstore.model;

import java.util.List;

/**
 * 发现页的全部标签
 */
public class DisCoverTags {

	private List<DiscoverTagDisc> operatingAppTagList;

	public List<DiscoverTagDisc> getOperatingAppTagList() {
		return operatingAppTagList;
	}

	public void setOperatingAppTagList(List<DiscoverTagDisc> operatingAppTagList) {
		this.operatingAppTagList = operatingAppTagList;
	}
}
