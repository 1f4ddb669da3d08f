package com.letv.tvos.appstore.appmodule.good.model;

import java.io.Serializable;

/**
 * Detail of a focus tile. Which fields are filled depends on the tile type: pkg for an app,
 * adUrl for an ad page, subjectId, name and isCommon (1 common, 2 special) for a subject, pid,
 * type (1 product, 2 purchase subject) and backImgUrl for a shopping part.
 */
public class GoodFocusAppDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pkg;
	private String adUrl;
	private String subjectId;
	private String name;
	private int isCommon;
	private String pid;
	private int type;
	private String backImgUrl;

	public String getPkg() {
		return pkg;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getName() {
		return name;
	}

	public int getIsCommon() {
		return isCommon;
	}

	public String getPid() {
		return pid;
	}

	public int getType() {
		return type;
	}

	public String getBackImgUrl() {
		return backImgUrl;
	}
}
