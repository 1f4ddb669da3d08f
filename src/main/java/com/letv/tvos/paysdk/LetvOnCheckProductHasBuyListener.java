/*
 * Receives the outcome of a has-bought check: the ids on success, an error code on failure.
 */
package com.letv.tvos.paysdk;

/**
 * 检查用户是否购买过商品的回调; content 只在已购买时有值
 */
public interface LetvOnCheckProductHasBuyListener {
	void onCheckHasBuySuccess(boolean hasBuy, String productId, String userId, String content);

	void onCheckHasBuyFailed(int errorCode);
}
