/*
 * Serializable product summary whose imgUrl holds comma-separated image addresses, split by the
 * two getters into an array or its first entry.
 */
package com.letv.tvos.appstore.appmodule.shopping.model;

import java.io.Serializable;

public class ProductBaseInfo implements Serializable {
	public String name;
	public String code;
	public double price;
	public String imgUrl;
	public String type;
	public double oldPrice;

	public String[] getImgUrls() {
		if (imgUrl != null && !imgUrl.equals("")) {
			return imgUrl.split(",");
		}
		return null;
	}

	public String getFirstImgUrl() {
		String firstImgUrl = "";
		if (imgUrl != null && !imgUrl.equals("")) {
			String[] imgs = imgUrl.split(",");
			// For "," split returns an empty array, so this length check keeps the empty-string
			// default.
			if (imgs != null && imgs.length > 0) {
				firstImgUrl = imgs[0];
			}
		}
		return firstImgUrl;
	}

}
