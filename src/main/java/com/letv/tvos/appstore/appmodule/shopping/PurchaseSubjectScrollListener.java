/*
 * Pages PurchaseSubjectActivity's subject list as it scrolls. A drag gives focus to hideLayout.
 * Reaching the last position of the loaded pages while canLoadMore is true advances pageIndex,
 * records the position and loads the next page. PurchaseSubjectLoadListener re-enables canLoadMore
 * when that load succeeds.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.support.v7.widget.RecyclerView;

final class PurchaseSubjectScrollListener extends RecyclerView.OnScrollListener {

    final PurchaseSubjectActivity activity;


    PurchaseSubjectScrollListener(PurchaseSubjectActivity purchaseSubjectActivity) {
        activity = purchaseSubjectActivity;
    }


    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        if (i == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.hideLayout.setFocusable(true);
            activity.hideLayout.requestFocus();
            activity.hideLayout.requestFocusFromTouch();
        }

    }


    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // pages hold 10 subjects; load the next page once the last loaded one is reached
        if (activity.subjects == null || activity.subjects.size() <= 0 || activity.layoutManager.getLastVisiblePosition() != (activity.pageIndex * 10) - 1 || !activity.canLoadMore) {
            return;
        }
        // For example, with pageIndex 1 the trigger is position 9; it then becomes 2, so the next
        // trigger is position 19.
        activity.pageIndex++;
        activity.setHideLayoutFocusable(true);
        activity.page = activity.subjects.size() - 1;
        activity.restoreFocusPosition();
        activity.loadSubjects();
        // Cleared so repeated scroll callbacks at the same position do not start a second load.
        activity.canLoadMore = false;
    }
}
