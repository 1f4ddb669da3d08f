/*
 * Passes every touch event on the list to the list's GestureDetector and returns the detector's
 * result, so whether a touch is consumed is decided by the detector's listener.
 */
package com.letv.tvos.appstore.widget;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalListTouchListener implements
		View.OnTouchListener {
    final HorizontalListView listView;

    HorizontalListTouchListener(final HorizontalListView hlv) {
        this.listView = hlv;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent ev) {
        return this.listView.gestureDetector.onTouchEvent(ev);
    }
}
