/*
 * Watches list scrolling. When a drag starts, it makes the hidden view focusable and moves focus
 * to it, including touch-mode focus; other states and scroll offsets are ignored.
 */
package com.letv.tvos.appstore.appmodule.message;

import android.support.v7.widget.RecyclerView;

final class ScrollListener extends RecyclerView.OnScrollListener {
    final MessageListActivity activity;

    ScrollListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // Only the start of a drag is handled; idle and settling states leave focus as it is.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.hideView.setFocusable(true);
            activity.hideView.requestFocus();
            activity.hideView.requestFocusFromTouch();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
