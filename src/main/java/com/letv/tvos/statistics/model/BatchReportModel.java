package com.letv.tvos.statistics.model;

/**
 * 批量上报结果: code 0 is success, else desc tells why.
 */
public class BatchReportModel {
	private int code;
	private String desc;

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
