/*
 * Shared default values; both are null, so callers that have no value to pass can use these.
 */
package com.letv.tvos.paysdk;

public interface PayConstants {
    String DEFAULT_TOKEN = null;
    // 查询全部状态的订单
    String DEFAULT_ORDER_STATUS = null;
}
