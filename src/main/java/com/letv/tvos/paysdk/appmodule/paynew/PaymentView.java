/*
 * Contract for the host of the payment home page: it stores the payment-method list set through it
 * and supplies the hot-sale recommendation.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentRecommendModel;

import java.util.List;

/**
 * 支付首页的宿主: 保存支付方式列表和热卖信息
 */
public interface PaymentView {
	void setPaymentModels(List<PaymentModel> paymentModels);

	List<PaymentModel> getPaymentModels();

	PaymentRecommendModel getPaymentRecommend();
}
