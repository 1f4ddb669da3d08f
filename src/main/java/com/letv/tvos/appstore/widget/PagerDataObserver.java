package com.letv.tvos.appstore.widget;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver {
    final LetvVerticalViewPager pager;

    private PagerDataObserver(final LetvVerticalViewPager lvvp) {
        this.pager = lvvp;
    }

    /**
     * The byte argument is unused; it only selects this package-visible constructor.
     */
    PagerDataObserver(final LetvVerticalViewPager lvvp, final byte b) {
        this(lvvp);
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
