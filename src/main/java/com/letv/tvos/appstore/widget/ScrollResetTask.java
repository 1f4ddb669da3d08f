/*
 * Runnable that sets a RankDetailViewPager's scroll state to 0 and then calls populate on it.
 */
package com.letv.tvos.appstore.widget;

final class ScrollResetTask implements Runnable {
    final RankDetailViewPager pager;

    ScrollResetTask(final RankDetailViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        RankDetailViewPager.setScrollState(pager, 0);
        pager.populate();
    }
}
