/*
 * On its own thread, starts a completion request for each non-null order whose status is "CG" and
 * skips all the others. When the loop ends it calls done, even for an empty list or when no order
 * matched.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.appmodule.pay.model.Order;

import java.util.List;

/**
 * 把已付款 (CG) 的订单设为完成, 全部发出后回调 done, 释放请求队列的位置.
 */
final class LetvOrderStateChargeCastToSuccessHelper extends Thread {
	private final List<Order> orders;
	private final ActionCallback done;

	LetvOrderStateChargeCastToSuccessHelper(List<Order> orders, ActionCallback done) {
		this.orders = orders;
		this.done = done;
	}

	@Override
	public void run() {
		for (Order order : orders) {
			if (order != null && "CG".equals(order.orderStatus)) {
				RequestMaker.getInstance().getCompleteOrder(order.orderNumber).start();
			}
		}
		done.onComplete();
	}
}
