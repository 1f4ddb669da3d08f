/*
 * Sends both adapter change and invalidation notices to the pager's dataSetChanged and treats the
 * two kinds alike.
 */
package com.letv.tvos.appstore.widget;

import android.database.DataSetObserver;

final class ScrollPagerDataObserver extends DataSetObserver {
    final ScrollRightLeftViewPager pager;

    ScrollPagerDataObserver(ScrollRightLeftViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        pager.dataSetChanged();
    }
}
