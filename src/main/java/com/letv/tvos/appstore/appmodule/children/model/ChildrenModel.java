/*
 * Plain data holder for one children-section tile; the click listeners read its public fields
 * directly, objectID for app and subject tiles and adUrl for ad tiles.
 */
package com.letv.tvos.appstore.appmodule.children.model;

public class ChildrenModel {
	public int type;
	public String words;
	public String objectID;
	public String imgUrl;
	public String adUrl;
	public String position;

	@Override
	public String toString() {
		return "ChildrenModel [type=" + type + ", words=" + words
				+ ", objectID=" + objectID + ", imgUrl=" + imgUrl + ", adUrl="
				+ adUrl + ", position=" + position + "]";
	}

}
