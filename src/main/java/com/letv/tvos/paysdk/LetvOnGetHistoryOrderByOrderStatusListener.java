/*
 * Receives a user's past orders filtered by order status, or an error code.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.appmodule.pay.model.Order;

import java.util.List;

/**
 * 按订单状态查询历史订单的回调
 */
public interface LetvOnGetHistoryOrderByOrderStatusListener {
	void onCheckSuccess(List<Order> orders, String username);

	void onCheckFailed(int errorCode);
}
