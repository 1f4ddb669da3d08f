/*
 * Returns focus to SpecialSubjectDetailActivity's focusView when the user starts dragging the
 * recycler view; other scroll states and the per-scroll callback do nothing.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.support.v7.widget.RecyclerView;

final class SpecialSubjectScrollListener extends RecyclerView.OnScrollListener {
    final SpecialSubjectDetailActivity activity;

    SpecialSubjectScrollListener(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // On drag start, focusability is restored first, since the input-mode
            // callback may have turned it off.
            this.activity.focusView.setFocusable(true);
            this.activity.focusView.requestFocus();
            // requestFocusFromTouch also takes focus when the device is in touch mode, where
            // requestFocus alone may not.
            this.activity.focusView.requestFocusFromTouch();
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
    }
}
