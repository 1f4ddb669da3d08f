/*
 * Attached by SearchActivity.attachScrollListener to the result list. When the user starts
 * dragging, it moves focus onto the activity's hideView.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.support.v7.widget.RecyclerView;

// 此监听器伴随RecyclerView（参见attachScrollListener()）
final class SearchScrollListener extends RecyclerView.OnScrollListener {
    private final SearchActivity activity;

    SearchScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * 当搜索结果表格滑动的时候就失去焦点
     *
     * @param state 滑动状态
     */
    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, int state) {
        // Only the transition into dragging moves focus; settling, idle and onScrolled do nothing.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.hideView.setFocusable(true);
            activity.hideView.requestFocus();
            activity.hideView.requestFocusFromTouch();
        }
    }
}
