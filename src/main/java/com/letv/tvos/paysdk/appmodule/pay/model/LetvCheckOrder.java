/*
 * Order list response: the orders plus the account username.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.util.List;

/**
 * 订单列表 (/order/list)
 */
public class LetvCheckOrder {
	public List<Order> orders;
	public String username;
}
