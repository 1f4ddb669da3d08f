/*
 * Holds a total count and a list of TagModel entries; toString prints both.
 */
package com.letv.tvos.appstore.appmodule.tagmanage.model;

import java.util.List;

public class TagModels {
	public int total;
	public List<TagModel> context;

	@Override
	public String toString() {
		return "TagModels [total=" + total + ", context=" + context + "]";
	}

}
