/*
 * Records one download's timing, size, source and network context, filled entirely through the
 * constructor and rendered as text by toString.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

public class DownloadLog {
	public String appName;
	public String carrier;
	public String deviceID;
	public long finishTime;
	public String ip;
	public String netType;
	public String pkg;
	public long respTime;
	public long size;
	public long startTime;
	public String url;
	public String version;
	public String source;

	/**
	 * The name and net parameters are stored in appName and netType. Callers must keep this exact
	 * positional order, since several neighbouring arguments share a type and a swap would still
	 * compile.
	 */
	public DownloadLog(String ip, long size, String url, long startTime, long respTime, long finishTime,
			String deviceID, String pkg, String name, String version, String source, String net,
			String carrier) {
		this.ip = ip;
		this.size = size;
		this.url = url;
		this.startTime = startTime;
		this.respTime = respTime;
		this.finishTime = finishTime;
		this.deviceID = deviceID;
		this.pkg = pkg;
		this.appName = name;
		this.version = version;
		this.source = source;
		this.netType = net;
		this.carrier = carrier;
	}

	@Override
	public String toString() {
		return "DownloadLog [ip=" + this.ip + ", size=" + this.size + ", url=" + this.url + ", startTime="
				+ this.startTime + ", respTime=" + this.respTime + ", finishTime=" + this.finishTime + ", deviceID="
				+ this.deviceID + ", pkg=" + this.pkg + ", appName=" + this.appName + ", version=" + this.version
				+ ", source=" + this.source + ", netType=" + this.netType + ", carrier=" + this.carrier + "]";
	}
}
