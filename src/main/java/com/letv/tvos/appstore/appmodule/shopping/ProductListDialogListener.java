/*
 * Reacts to the retry dialog shown after a product-list page fails to load. Back and negative
 * finish ProductListActivity unless it is already finishing. Positive shows the loading dialog and
 * reloads the category and page stored in the failed ProductListLoadListener.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class ProductListDialogListener implements CancelableConfirmListener {

    final ProductListLoadListener parent;


    ProductListDialogListener(ProductListLoadListener productListLoadListener) {
        parent = productListLoadListener;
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
        parent.activity.loadProducts(parent.category, parent.page);
    }
}
