/*
 * Paid flags keyed by order number, read from the order status response.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.util.List;

/**
 * 订单支付状态 (/order/status)
 */
public class CheckedOrdersStateModel {
	public List<OrderState> orders;

	public static class OrderState {
		public String orderNumber;
		/** 已支付 */
		public boolean paid;
	}
}
