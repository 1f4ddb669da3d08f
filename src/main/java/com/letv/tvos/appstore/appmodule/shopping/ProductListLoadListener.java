/*
 * Receives one page of products for a category in ProductListActivity and merges it into the
 * activity's per-category maps, each keyed by the category number as a string. On failure it
 * re-enables loading for the category and shows a retry dialog that reuses the stored category and
 * page. On success it appends the page to productCache, counts non-empty pages in pageCounts and
 * sends a message with what 117 and the category to handler10.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.os.Message;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductBaseInfo;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class ProductListLoadListener implements OnNetworkCompleteListener<List<ProductBaseInfo>> {

    final ProductListActivity activity;
    final int category;
    /**
     * The page number is not used for merging; it is kept so the retry dialog can request the same
     * page again.
     */
    final int page;


    ProductListLoadListener(ProductListActivity productListActivity, int category, int page) {
        activity = productListActivity;
        this.category = category;
        this.page = page;
    }


    @Override
    public final void onNetworkCompleteFailed(IRequest<List<ProductBaseInfo>> request, String msg) {
        if (activity != null && !activity.isFinishing()) {
            // ProductListScrollListener clears hasMore before each request, so setting it back to
            // true lets scrolling trigger this page again.
            activity.hasMore.put("" + category, true);
            activity.dismissLoadingDialog();
            ConfirmDialog2.create(activity, new ProductListDialogListener(this)).show();
        }
    }


    @Override
    public final void onNetworkCompleteSuccess(IRequest<List<ProductBaseInfo>> request, String resultString) {
        if (!(activity == null || activity.isFinishing())) {
            List<ProductBaseInfo> products = request.getResponseObject().getResp();
            // The first response for a category is stored as is, even when it is null or empty.
            // Later pages are appended only when they hold items.
            if (activity.productCache.containsKey("" + category)) {
                if (!(products == null || products.size() <= 0)) {
                    activity.productCache.get("" + category).addAll(products);
                }
            } else {
                activity.productCache.put("" + category, products);
            }
            if (!(products == null || products.size() <= 0)) {
                // pageCounts must already hold an entry for this category, because the value is
                // unboxed here. An empty page leaves the count unchanged, so the scroll trigger
                // position stays where it was.
                activity.pageCounts.put("" + category, activity.pageCounts.get("" + category).intValue() + 1);
            }
            // A count above 1 means a later page has arrived. For example, after the second
            // non-empty page the count is 2, so focus is restored and the list redrawn. If that
            // later page was empty, only the loading dialog is dismissed and hasMore stays false,
            // which stops further loads for the category.
            if (activity.pageCounts.get("" + category).intValue() > 1) {
                if (!(products == null || products.size() <= 0)) {
                    activity.restoreFocusPosition();
                    activity.setHideLayoutFocusable(true);
                    activity.focusHideLayout();
                    Message message = new Message();
                    message.obj = Integer.valueOf(category);
                    message.what = 117;
                    activity.handler10.sendMessage(message);
                    activity.hasMore.put(category + "", true);
                } else {
                    activity.dismissLoadingDialog();
                }
            } else {
                // The first page is shown even when it is empty, and hasMore is left as it was.
                Message message = new Message();
                message.obj = Integer.valueOf(category);
                message.what = 117;
                activity.handler10.sendMessage(message);
            }
        }
    }
}
