/*
 * Describes a tag with display fields, counts, flags and a list of hot apps, exposed through
 * getters and setters. The recommend characters are kept in two forms: the raw string and a parsed
 * list of strings. Setting the string to a non-null value parses it as a JSON array with Gson and
 * replaces the list. Setting the list directly leaves the string untouched, so the two forms can
 * disagree when both setters are used.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TagModel {
	private String alias;
	private boolean allowSwitch;
	private int appCount;
	private String backPic;
	private boolean choose;
	private int enabled;
	private List<AppDetailsModel> hotApps;
	private String icon;
	private String name;
	private int position;
	private String recommendChar;
	private List<String> recommendCharList;
	private boolean showIndex;
	private boolean systemMust;
	private long tagId;
	private int userCount;

	public String getAlias() {
		return this.alias;
	}

	public int getAppCount() {
		return this.appCount;
	}

	public String getBackPic() {
		return this.backPic;
	}

	public int getEnabled() {
		return this.enabled;
	}

	public List<AppDetailsModel> getHotApps() {
		return this.hotApps;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getName() {
		return this.name;
	}

	public int getPosition() {
		return this.position;
	}

	public String getRecommendChar() {
		return this.recommendChar;
	}

	public List<String> getRecommendCharList() {
		return this.recommendCharList;
	}

	public long getTagId() {
		return this.tagId;
	}

	public int getUserCount() {
		return this.userCount;
	}

	public boolean isAllowSwitch() {
		return this.allowSwitch;
	}

	public boolean isChoose() {
		return this.choose;
	}

	/**
	 * Despite the is prefix, this returns the int enabled value, the same as getEnabled, not a
	 * boolean.
	 */
	public int isEnabled() {
		return this.enabled;
	}

	public boolean isShowIndex() {
		return this.showIndex;
	}

	public boolean isSystemMust() {
		return this.systemMust;
	}

	public void setAlias(String paramString) {
		this.alias = paramString;
	}

	public void setAllowSwitch(boolean paramBoolean) {
		this.allowSwitch = paramBoolean;
	}

	public void setAppCount(int paramInt) {
		this.appCount = paramInt;
	}

	public void setBackPic(String paramString) {
		this.backPic = paramString;
	}

	public void setChoose(boolean paramBoolean) {
		this.choose = paramBoolean;
	}

	public void setEnabled(int paramInt) {
		this.enabled = paramInt;
	}

	public void setHotApps(List<AppDetailsModel> paramList) {
		this.hotApps = paramList;
	}

	public void setIcon(String paramString) {
		this.icon = paramString;
	}

	public void setName(String paramString) {
		this.name = paramString;
	}

	public void setPosition(int paramInt) {
		this.position = paramInt;
	}

	/**
	 * A null argument stores null but keeps any earlier list. Otherwise the string must be a JSON
	 * array of strings; for example ["A","B"] yields a two-element list. Malformed JSON makes Gson
	 * throw after the raw string has already been stored.
	 */
	public void setRecommendChar(String paramString) {
		this.recommendChar = paramString;
		if (paramString != null) {
			Gson localGson = new Gson();
			// The anonymous TypeToken subclass captures the generic type List<String>, so Gson
			// knows the element type at runtime.
			Type localType = new TypeToken<List<String>>() {
			}.getType();
			this.recommendCharList = ((List) localGson.fromJson(paramString, localType));
		}
	}

	public void setRecommendCharList(List<String> paramList) {
		this.recommendCharList = paramList;
	}

	public void setShowIndex(boolean paramBoolean) {
		this.showIndex = paramBoolean;
	}

	public void setSystemMust(boolean paramBoolean) {
		this.systemMust = paramBoolean;
	}

	public void setTagId(long paramInt) {
		this.tagId = paramInt;
	}

	public void setUserCount(int paramInt) {
		this.userCount = paramInt;
	}
}
