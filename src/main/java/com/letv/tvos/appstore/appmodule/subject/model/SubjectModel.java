package com.letv.tvos.appstore.appmodule.subject.model;

import java.util.List;

/**
 * One page of the subject list: the subjects in it and how many there are in all.
 */
public class SubjectModel {
	private int count; // 专题总数
	private List<SubjectItemModel> items;

	public int getCount() {
		return count;
	}

	public List<SubjectItemModel> getItems() {
		return items;
	}
}
