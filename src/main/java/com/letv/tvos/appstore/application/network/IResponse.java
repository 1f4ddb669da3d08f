package com.letv.tvos.appstore.application.network;

/**
 * 服务器返回的统一数据结构: status is "200" on success, the payload stands in resp (entity in some
 * interfaces), total counts a paged list. The timestamp comes from the "timestamp" header.
 */
public class IResponse<T> {
	private String status;
	private T resp;
	private T entity;
	private int total;
	private transient long timeStamp;

	public String getStatus() {
		return status;
	}

	public T getResp() {
		return resp;
	}

	public T getEntity() {
		return entity;
	}

	public int getTotal() {
		return total;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
