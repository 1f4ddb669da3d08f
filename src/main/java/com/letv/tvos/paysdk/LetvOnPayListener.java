package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

/**
 * 支付结果回调, 由接入方实现
 */
public interface LetvOnPayListener {
	void onPaySuccess(LetvOrder order);

	/**
	 * @param errorCode AppConfig.ErrorInfo 的错误码, 例如用户放弃支付
	 */
	void onPayFailed(LetvOrder order, int errorCode);
}
