/*
 * Drives endless paging of ProductListActivity's product grid from scroll events. When the last
 * visible position reaches the end of the loaded pages for the current category and hasMore allows
 * it, the listener clears hasMore and posts message 1000 with the category to handler10.
 * ProductListLoadListener sets hasMore again once the next page arrives or fails.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.os.Message;
import android.support.v7.widget.RecyclerView;

import java.util.List;

final class ProductListScrollListener extends RecyclerView.OnScrollListener {

    final ProductListActivity activity;


    ProductListScrollListener(ProductListActivity productListActivity) {
        activity = productListActivity;
    }


    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // Moves focus back to focusedLayout when dragging starts.
        if (i == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.focusedLayout.requestFocus();
            activity.focusedLayout.requestFocusFromTouch();
        }
    }


    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // pages hold 24 products; request the next page once the last one of the loaded pages is reached
        if (activity.productCache.get("" + activity.currentCategory) != null && ((List) activity.productCache.get("" + activity.currentCategory)).size() > 0 && activity.gridLayoutManager.getLastVisiblePosition() == (((Integer) activity.pageCounts.get("" + activity.currentCategory)).intValue() * 24) - 1 && ((Boolean) activity.hasMore.get("" + activity.currentCategory)).booleanValue()) {
            // For example, with 2 pages counted the trigger is position 47. Clearing hasMore first
            // stops further scroll callbacks at that position from posting duplicate requests.
            activity.hasMore.put("" + activity.currentCategory, false);
            activity.currentPage = ((List) activity.productCache.get("" + activity.currentCategory)).size() - 4;
            Message message = new Message();
            message.obj = activity.currentCategory;
            message.what = 1000;
            activity.handler10.sendMessage(message);
        }
    }
}
