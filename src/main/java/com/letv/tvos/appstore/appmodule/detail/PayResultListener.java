/*
 * Receives the pay SDK's result for a payment started by ProductPurchaseListener. On success it
 * makes a product query through a new ProductInfoListener built on this listener.
 */
package com.letv.tvos.appstore.appmodule.detail;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.paysdk.LetvOnPayListener;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.sdk.pay.LetvPaySdk;

final class PayResultListener
	      implements LetvOnPayListener
	  {
	/**
	 * Supplies the activity, context and username for the follow-up query.
	 */
	final ProductPurchaseListener purchaseListener;

	PayResultListener(ProductPurchaseListener paramProductPurchaseListener)
	{
		this.purchaseListener = paramProductPurchaseListener;
	}

	/**
	 * A failed payment leaves the screen and appDetails as they were and shows nothing.
	 */
	public void onPayFailed(LetvOrder paramLetvOrder, int paramInt)
	{
	}

	public void onPaySuccess(LetvOrder paramLetvOrder)
	{
		// Looks up the product again with the same username and sku. ProductInfoListener handles
		// the refreshed purchase info.
		LetvPaySdk.getInstance()
		.getProductWithUserInfo(
				this.purchaseListener.activity.context,
				this.purchaseListener.username,
				AndroidApplication.instance.getUserToken(),
				((AppDetailsModel)this.purchaseListener.activity.appDetails).sku,
				new ProductInfoListener(this));
	}
	  }
