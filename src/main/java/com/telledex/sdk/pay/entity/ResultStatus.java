/*
 * Plain holder that ResultFragment reads, using temp to choose the title and detail text.
 */
package com.telledex.sdk.pay.entity;

/**
 * 结果页的内容；temp：0 支付成功，1 支付失败，3 充值成功，4 充值失败
 */
public class ResultStatus {
	public int temp;
	public String appName;
	public String pay;
	public String balance;
	public String chargeLedian;
	public String username;
	public String reason;
	public long index;
}
