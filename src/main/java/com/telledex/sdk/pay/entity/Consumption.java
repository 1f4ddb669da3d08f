/*
 * Serializable consumption record with plain public fields for order, product, type, status and
 * time.
 */
package com.telledex.sdk.pay.entity;

import java.io.Serializable;

/**
 * 消费记录；price 以分计
 */
public class Consumption implements Serializable {
	public String letvOrderID;
	public String productName;
	public int price;
	public String type;
	public String status;
	public String createTime;
}
