/*
 * Handles the result of the product and buy-info check, reaching the DetailActivity through the
 * chain payResultListener, purchaseListener, activity. On success, the returned downloadUrl is
 * stored into appDetails, the button is redrawn for the activity's current state, and the download
 * starts from that stored URL. On failure, the error code is not used and a retry toast is shown.
 */
package com.letv.tvos.appstore.appmodule.detail;

import com.letv.tvos.appstore.R;
import com.letv.tvos.paysdk.LetvOnGetProductWithBuyInfoListener;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;

final class ProductInfoListener implements LetvOnGetProductWithBuyInfoListener {
    final PayResultListener payResultListener;

    ProductInfoListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    @Override
    public final void onCheckSuccess(ProductWithUserBuyInfo model) {
        // The URL must be written here first, because the download call below reads it back from
        // appDetails.
        this.payResultListener.purchaseListener.activity.appDetails.downloadUrl = model.downloadUrl;
        DetailActivity.showButtonState(this.payResultListener.purchaseListener.activity, this.payResultListener.purchaseListener.activity.state);
        this.payResultListener.purchaseListener.activity.downloadApp(this.payResultListener.purchaseListener.activity.appDetails.downloadUrl);
    }

    @Override
    public final void onCheckFailed(int error) {
        this.payResultListener.purchaseListener.activity.showToast(this.payResultListener.purchaseListener.activity.context.getString(R.string.requst_download_url_failed_retry));
    }
}
