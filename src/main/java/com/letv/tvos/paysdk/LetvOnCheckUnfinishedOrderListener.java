/*
 * Receives a user's unfinished orders, or an error code when the check fails.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.appmodule.pay.model.Order;

import java.util.List;

/**
 * 检查未完成订单的回调
 */
public interface LetvOnCheckUnfinishedOrderListener {
	/**
	 * @return true 时 SDK 把这些已付款的订单设为完成
	 */
	boolean onCheckSuccess(List<Order> orders, String username);

	void onCheckFailed(int errorCode);
}
