/*
 * Mutable bean for one focus entry, holding an object id, background and focus image addresses and
 * an integer type, with plain getters, setters and a debugging toString.
 */
package com.letv.tvos.appstore.appmodule.shopping.model;

public class ShoppingFocusModel {
	private String objectId;
	private String backImg;
	private String focusImg;
	private int type;

	public String getObjectId() {
		return objectId;
	}

	/**
	 * @return 背景图片
	 */
	public String getBackImg() {
		return backImg;
	}

	/**
	 * @return 焦点图片
	 */
	public String getFocusImg() {
		return focusImg;
	}

	public int getType() {
		return type;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setBackImg(String backImg) {
		this.backImg = backImg;
	}

	public void setFocusImg(String focusImg) {
		this.focusImg = focusImg;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Prints every field as is, so an unset image field appears as the text null.
	 */
	@Override
	public String toString() {
		return "ShoppingFocusModel [objectId=" + objectId + ", backImg="
				+ backImg + ", focusImg=" + focusImg + ", type=" + type + "]";
	}

}
