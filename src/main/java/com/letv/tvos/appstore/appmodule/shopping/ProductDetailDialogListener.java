/*
 * Reacts to the retry dialog shown after a product-detail load fails. Back and negative both close
 * ProductDetailActivity unless it is already finishing. Positive shows the loading dialog and
 * requests the same product id again through the activity.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class ProductDetailDialogListener implements CancelableConfirmListener {

    final ProductDetailLoadListener parent;


    ProductDetailDialogListener(ProductDetailLoadListener productDetailLoadListener) {
        parent = productDetailLoadListener;
    }


    @Override
    public final void onBack() {
        if (parent.activity != null && !parent.activity.isFinishing()) {
            parent.activity.finish();
        }

    }


    @Override
    public final void onNegative() {
        if (parent.activity != null && !parent.activity.isFinishing()) {
            parent.activity.finish();
        }
    }


    @Override
    public final void onPositive() {
        parent.activity.showLoadingDialog();
        // The id comes from the load listener that created this dialog, so a retry asks for
        // exactly the product that failed.
        parent.activity.loadProductDetail(parent.productId);
    }
}
