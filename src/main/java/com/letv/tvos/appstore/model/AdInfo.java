/*
 * Holds one public field: the image URL for an advertisement.
 */
package com.letv.tvos.appstore.model;

public class AdInfo {
	public String imgUrl;                                              //广告图片
}
