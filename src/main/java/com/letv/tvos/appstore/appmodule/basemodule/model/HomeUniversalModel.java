/*
 * Serializable container for a home screen's data: a list of focus items and a list of recommended
 * apps, each behind a getter and a setter that keep the given list reference.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import java.io.Serializable;
import java.util.List;

public class HomeUniversalModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<HomeUniversalFocus> focus;
	private List<HomeUniversalRecommends> recommend;

	public List<HomeUniversalFocus> getFocus() {
		return this.focus;
	}

	public List<HomeUniversalRecommends> getRecommend() {
		return this.recommend;
	}

	public void setFocus(List<HomeUniversalFocus> paramList) {
		this.focus = paramList;
	}

	public void setRecommend(List<HomeUniversalRecommends> paramList) {
		this.recommend = paramList;
	}
}
