/*
 * Runnable that first sets the pager's scroll state to 0 and then calls populate, in that order.
 */
package com.letv.tvos.appstore.widget;

final class ScrollPagerResetTask implements Runnable {
    final ScrollRightLeftViewPager pager;

    ScrollPagerResetTask(final ScrollRightLeftViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        ScrollRightLeftViewPager.setScrollState(this.pager, 0);
        pager.populate();
    }
}
