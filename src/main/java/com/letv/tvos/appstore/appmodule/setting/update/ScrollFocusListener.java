/*
 * Scroll listener for the update grid. It acts only on the drag state, where it makes hideTextView
 * focusable and gives it focus in both normal and touch mode; other states and per-step offsets
 * are ignored.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.support.v7.widget.RecyclerView;

final class ScrollFocusListener extends RecyclerView.OnScrollListener {
    final AppUpdateActivity activity;

    ScrollFocusListener(AppUpdateActivity a) {
        this.activity = a;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Focus moves to the hidden text view when dragging starts.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.hideTextView.setFocusable(true);
            activity.hideTextView.requestFocus();
            activity.hideTextView.requestFocusFromTouch();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
