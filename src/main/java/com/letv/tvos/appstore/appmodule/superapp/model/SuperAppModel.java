/*
 * Adds public fields to the app details model: a product id, recommendation text, an icon, an
 * opening time and a numeric id.
 */
package com.letv.tvos.appstore.appmodule.superapp.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

public class SuperAppModel extends AppDetailsModel {
	public String sku;// 产品id
	public String recommendChar;// 推荐语
	public String indexHotPic;// 专区产品图标
	public String openDate;// 开放时间
	public long appSuperId;// 专区产品id
}
