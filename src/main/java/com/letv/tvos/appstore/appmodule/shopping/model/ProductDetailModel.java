/*
 * Extends the product summary with detail fields and a comma-separated productImg list, read
 * through getters that mirror the parent's imgUrl helpers.
 */
package com.letv.tvos.appstore.appmodule.shopping.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppBaseInfo;

import java.util.List;

public class ProductDetailModel extends ProductBaseInfo {
	public String intr;// 描述
	public String productImg;
	public List<AppBaseInfo> apps;
	public String detailUrl;
	public int min;
	public int max;

	public String[] getProductImgs() {
		if (productImg != null && !productImg.equals("")) {
			return productImg.split(",");
		}
		return null;
	}

	public String getFirstProductImg() {
		String firstImgUrl = "";
		// A null or empty productImg gives an empty string here but null from getProductImgs.
		if (productImg != null && !productImg.equals("")) {
			String[] imgs = productImg.split(",");
			if (imgs != null && imgs.length > 0) {
				firstImgUrl = imgs[0];
			}
		}
		return firstImgUrl;
	}
}
