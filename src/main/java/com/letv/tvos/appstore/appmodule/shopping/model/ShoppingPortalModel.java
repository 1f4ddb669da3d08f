/*
 * Data holder for one shopping-page entry that exposes its image and type code through read-only
 * getters.
 */
package com.letv.tvos.appstore.appmodule.shopping.model;

/**
 * 购物页入口：type 1 周边，2 娱乐；img 为入口图片
 */
public class ShoppingPortalModel {
	private String img;
	private int type;

	public String getImg() {
		return img;
	}

	public int getType() {
		return type;
	}
}
