package com.letv.tvos.appstore.appmodule.basemodule.model;

/**
 * Data for one advertisement; fields are set directly with no checks.
 */
public class AdvertiseModel$Advertisement {
	public long failureTime;
	public boolean isDownload;
	public int type;
	public String url;
}
