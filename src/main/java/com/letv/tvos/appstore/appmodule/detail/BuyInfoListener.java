/*
 * Receives the purchase check result for the detail screen's app. On success it copies the price
 * into appDetails, and the bought flag and download URL too when the user has bought it, then
 * redraws the button. On failure it shows a toast. Both paths then send message 115, which makes
 * DetailHandler re-query the download status.
 */
package com.letv.tvos.appstore.appmodule.detail;

import com.letv.tvos.appstore.R;
import com.letv.tvos.paysdk.LetvOnGetProductWithBuyInfoListener;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;

final class BuyInfoListener implements LetvOnGetProductWithBuyInfoListener {
	final DetailActivity activity;

	BuyInfoListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckFailed(int resultcode) {
		activity.showToast(activity.context.getString(R.string.get_product_error));
		activity.handler.sendMessage(activity.handler.obtainMessage(115));
	}
	
	@Override
	public final void onCheckSuccess(ProductWithUserBuyInfo result) {
		// The download URL is replaced only when isBuy is true; otherwise the current URL and flag
		// stay as they were.
		if (result.isBuy) {
			activity.appDetails.isBuy = true;
			activity.appDetails.downloadUrl = result.downloadUrl;
		}
		activity.appDetails.displayPrice = result.price;
		DetailActivity.showButtonState(activity, activity.state);
		activity.handler.sendMessage(activity.handler.obtainMessage(115));
	}
}
