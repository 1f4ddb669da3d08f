package com.letv.tvos.appstore.appmodule.shopping;

import android.os.Handler;
import android.os.Message;

/**
 * Shows loaded pages and loads further pages in the order their messages arrive.
 */
final class ProductListHandler extends Handler {

    final ProductListActivity activity;


    ProductListHandler(ProductListActivity productListActivity) {
        activity = productListActivity;
    }


    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // show the loaded products of the category in message.obj
            case 117:
                activity.showProducts((Integer) message.obj);
                return;
            // load the next page of the category in message.obj
            case 1000:
                activity.showLoadingDialog();
                // The map key is the string form of the Integer in message.obj. The requested page
                // is one past the counted pages: 2 counted gives page 3.
                activity.loadProducts(((Integer) message.obj).intValue(), activity.pageCounts.get("" + message.obj).intValue() + 1);
                return;
            default:
                return;
        }
    }
}
