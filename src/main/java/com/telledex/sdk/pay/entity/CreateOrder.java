/*
 * Serializable order details; unlike Consumption, price here is a string.
 */
package com.telledex.sdk.pay.entity;

import java.io.Serializable;

/**
 * 订单信息
 */
public class CreateOrder implements Serializable {
	public String letvOrderID;
	public String productName;
	public String productType;
	public String price;
	public String createTime;
}
