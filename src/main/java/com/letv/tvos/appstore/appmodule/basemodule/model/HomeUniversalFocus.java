/*
 * Serializable focus item pairing an image URL, an object id and a type string with a nested
 * detail model; the fields are private and reached only through plain getters and setters.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import com.letv.tvos.appstore.appmodule.good.model.GoodFocusAppDetailModel;

import java.io.Serializable;

public class HomeUniversalFocus implements Serializable {
	private static final long serialVersionUID = 1L;
	private GoodFocusAppDetailModel detail;
	private String imgUrl;
	private String objectId;
	private String type;

	/**
	 * Click listeners read the package or pid from this detail, so it must be set before a focus
	 * item can be clicked.
	 */
	public GoodFocusAppDetailModel getDetail() {
		return this.detail;
	}

	public String getImgUrl() {
		return this.imgUrl;
	}

	public String getObjectId() {
		return this.objectId;
	}

	public String getType() {
		return this.type;
	}

	public void setDetail(GoodFocusAppDetailModel paramGoodFocusAppDetailModel) {
		this.detail = paramGoodFocusAppDetailModel;
	}

	public void setImgUrl(String paramString) {
		this.imgUrl = paramString;
	}

	public void setObjectId(String paramString) {
		this.objectId = paramString;
	}

	public void setType(String paramString) {
		this.type = paramString;
	}
}
