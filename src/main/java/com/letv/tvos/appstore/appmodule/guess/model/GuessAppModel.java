/*
 * Holds one recommended app's listing fields and, on the first getIcons call, parses the JSON text
 * in icon into a cached list of AppDetailsModel.Icon, unless setIcons has already supplied a list.
 */
package com.letv.tvos.appstore.appmodule.guess.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 猜你喜欢
 */
public class GuessAppModel {
	public String appKey;
	public String packageName;
	public String name;
	public int downCount;
	public String versionName;
	public int versionCode;
	public String downUrl;
	public String backPic;
	public String icon;
	private List<AppDetailsModel.Icon> icons = null;
	public String pinyinName;
	public String englishName;

	public List<AppDetailsModel.Icon> getIcons() {
		// Parsing happens only while icons is null, so later changes to icon are not re-read; a
		// null icon gives an empty list, and setIcons(null) makes the next call parse again.
		if (icons == null) {
			icons = new ArrayList<>();
			if (icon != null) {
				icons.addAll((Collection) new Gson().fromJson(icon, new TypeToken<List<AppDetailsModel.Icon>>() {
				}.getType()));
			}
		}
		return icons;
	}

	public void setIcons(List<AppDetailsModel.Icon> icons) {
		this.icons = icons;
	}
}
