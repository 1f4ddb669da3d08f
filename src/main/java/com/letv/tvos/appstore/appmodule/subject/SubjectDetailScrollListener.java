/*
 * Scroll listener for SubjectDetailActivity's recycler view that reacts only to the start of a
 * drag. It leaves focusability as it is, unlike the special-subject listener, which sets focusView
 * focusable first.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.support.v7.widget.RecyclerView;

final class SubjectDetailScrollListener extends RecyclerView.OnScrollListener {
    final SubjectDetailActivity activity;

    SubjectDetailScrollListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        // Focus returns to focusView as soon as the user starts dragging the list.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.focusView.requestFocus();
            activity.focusView.requestFocusFromTouch();
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
    }
}
