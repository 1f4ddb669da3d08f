/*
 * When a download button in one of the first two positions gains focus, scrolls the detail
 * activity back to position 0. The adapter's context is cast to SpecialSubjectDetailActivity, so
 * the adapter must have been created with that activity.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.view.View;

import com.letv.tvos.appstore.appmodule.subject.SpecialSubjectDetailActivity;

final class SpecialSubjectFocusChangeListener implements View.OnFocusChangeListener {

    final int position;
    final SpecialSubjectAdapter adapter;

    SpecialSubjectFocusChangeListener(SpecialSubjectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (position < 2) {
                SpecialSubjectDetailActivity activity = (SpecialSubjectDetailActivity) adapter.context;
                activity.scrollToPosition(0);
            }
        }
    }
}
