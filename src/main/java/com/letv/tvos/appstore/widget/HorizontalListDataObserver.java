/*
 * Passes adapter notifications on to HorizontalListView: both callbacks clear the low-data flag,
 * release any pressed child, then invalidate and request a layout.
 */
package com.letv.tvos.appstore.widget;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(final HorizontalListView hlv) {
        this.listView = hlv;
    }

    @Override
    public final void onChanged() {
        // A change only marks the data as changed for the next layout and does not call reset.
        this.listView.setDataChanged(true);
        this.listView.setLowDataNotified(false);
        this.listView.unpressTouchedChild();
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        this.listView.setLowDataNotified(false);
        this.listView.unpressTouchedChild();
        // An invalidation also resets the list, which onChanged does not do.
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
