/*
 * Holds a list of advertisement entries together with a total count and an untyped extra value.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import java.util.List;

public class AdvertiseModel {
	public List<Advertisement> context;
	public Object extra;
	public int total;

	public static class Advertisement {
		public long failureTime;
		public boolean isDownload;
		public int type;
		public String url;
	}
}
