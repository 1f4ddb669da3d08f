/*
 * Holds an order id, its creation time, two invalid-time values and backUrl.
 */
package com.letv.tvos.paysdk.appmodule.paynew.model;

public class VipOrderModel {

	public String orderid;
	public long orderCreateTime;
	public int orderInvalidTime;
	public int payInvalidTime;
	public String backUrl;

}
