package com.letv.tvos.appstore.appmodule.shopping.model;

/**
 * 购物专题中的一个商品，imgUrl 为逗号分隔的图片地址
 */
public class PurchaseSubjectModel extends ProductBaseInfo {
	public String[] pictures;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public double getPrice() {
		return price;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	/**
	 * Splits imgUrl on commas into pictures; a null imgUrl leaves pictures unchanged.
	 */
	public void parasePicture() {
		if (imgUrl != null) {
			pictures = imgUrl.split(",");
		}
	}
}
