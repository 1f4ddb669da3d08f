/*
 * Receives the result of a product-detail request for one product id. On failure it hides the
 * loading dialog and, if the activity is still alive, shows a ConfirmDialog2 whose
 * ProductDetailDialogListener can retry with the stored id. On success it stores the response
 * payload in the activity's productDetail field and posts message 118 to the activity's handler.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductDetailModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class ProductDetailLoadListener implements OnNetworkCompleteListener<ProductDetailModel> {

    final ProductDetailActivity activity;
    /**
     * Kept only so that a retry from the failure dialog can reload the same product.
     */
    final String productId;


    ProductDetailLoadListener(ProductDetailActivity productDetailActivity, String str) {
        activity = productDetailActivity;
        productId = str;
    }


    @Override
    public final void onNetworkCompleteFailed(IRequest<ProductDetailModel> iRequest, String str) {
        activity.dismissLoadingDialog();
        if (activity != null && !activity.isFinishing()) {
            ConfirmDialog2.create(activity, new ProductDetailDialogListener(this)).show();
        }
    }


    @Override
    public final void onNetworkCompleteSuccess(IRequest<ProductDetailModel> iRequest, String str) {
        // The result is dropped when the activity is gone or finishing, so a late response neither
        // writes productDetail nor posts the message.
        if (!(activity == null || activity.isFinishing())) {
            IResponse<ProductDetailModel> responseObject = iRequest.getResponseObject();
            activity.productDetail = responseObject.getResp();
            activity.handler.sendEmptyMessage(118);
        }
    }
}
