/*
 * Runnable that asks HorizontalListView for a new layout, so that a layout request can be queued
 * as a task.
 */
package com.letv.tvos.appstore.widget;

final class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListLayoutRunnable(final HorizontalListView hlv) {
        this.listView = hlv;
    }

    @Override
    public final void run() {
        this.listView.requestLayout();
    }
}
