/*
 * Tracks a current and a maximum count alongside a map from string keys to subject app info,
 * created empty.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;

import java.util.HashMap;
import java.util.Map;

public class SubjectProgressModel {
	public int currentNum;
	public int maxNum;
	public Map<String, SubjectDetailAppInfo> pkgMap = new HashMap();
}
