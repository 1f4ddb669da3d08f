/*
 * Receives a product together with the user's purchase details, or an error code.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;

/**
 * 查询商品信息及用户购买信息的回调
 */
public interface LetvOnGetProductWithBuyInfoListener {
	void onCheckSuccess(ProductWithUserBuyInfo info);

	void onCheckFailed(int errorCode);
}
