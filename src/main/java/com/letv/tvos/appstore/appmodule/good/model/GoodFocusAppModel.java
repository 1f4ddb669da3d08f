/*
 * Data holder for one focus entry: image URL, object id, type string and a nested detail object.
 * Every field starts null and changes only through its setter.
 */
package com.letv.tvos.appstore.appmodule.good.model;

public class GoodFocusAppModel{

	private String imgUrl;
	private String objectId;
	private GoodFocusAppDetailModel detail;
	private String type;
	
	
	public GoodFocusAppDetailModel getDetail() {
		return detail;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public String getObjectId() {
		return objectId;
	}
	
	public String getType() {
		return type;
	}
	
	public void setDetail(GoodFocusAppDetailModel detailt) {
		this.detail = detailt;
	}
	
	public void setImgUrl(String imgUrlt) {
		this.imgUrl = imgUrlt;
	}
	
	public void setObjectId(String objectIdt) {
		this.objectId = objectIdt;
	}
	
	public void setType(String typet) {
		this.type = typet;
	}
}
