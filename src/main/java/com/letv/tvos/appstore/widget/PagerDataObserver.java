/*
 * Links adapter notifications to LetvVerticalViewPager: a change and an invalidation both call the
 * same dataSetChanged refresh, so the pager handles the two cases alike.
 */
package com.letv.tvos.appstore.widget;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver {
    final LetvVerticalViewPager pager;

    PagerDataObserver(final LetvVerticalViewPager lvvp) {
        this.pager = lvvp;
    }

    @Override
    public final void onChanged() {
        this.pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        this.pager.dataSetChanged();
    }
}
