/*
 * Push data: a total, an interval, and a list of serializable entries, each naming a package, app
 * ID and username.
 */
package com.letv.tvos.appstore.application.model;

import java.io.Serializable;
import java.util.List;

public class PushInfoModel extends BaseModel {

	public int total;
	public long interval;
	public List<AppPushData> apd;

	public static class AppPushData implements Serializable {

		public String packageName;
		public long appID;
		public String username;
	}
}
